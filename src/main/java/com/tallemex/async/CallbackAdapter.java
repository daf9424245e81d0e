/*
 * Callback whose methods do nothing, so a subclass overrides only the reports it needs.
 */
package com.tallemex.async;

public class CallbackAdapter<T> implements AsyncHandle.Callback<T>
{
	@Override
	public void onProgress(AsyncHandle<T> handle, long progress, long total)
	{
	}

	@Override
	public void onFinished(AsyncHandle<T> handle)
	{
	}
}
