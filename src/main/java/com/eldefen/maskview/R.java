package com.eldefen.maskview;

public final class R
{
	public static final class styleable
	{
		public static final int[] MaskView = new int[] { 2130771988, 2130771989, 2130771990 };

		public static final int MaskView_backgroundView = 0;
		public static final int MaskView_alphaMask = 1;
		public static final int MaskView_foreground = 2;
	}

	public static final class attr
	{
		public static final int backgroundView = 2130771988;
		public static final int alphaMask = 2130771989;
		public static final int foreground = 2130771990;
	}
}
