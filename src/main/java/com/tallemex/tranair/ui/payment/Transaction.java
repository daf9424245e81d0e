/*
 * A plain holder of one card payment's details, each kept as a string exactly as set, with a
 * getter and setter per field. OpenEdgeResponseObject carries it in its public transaction field,
 * and ReceiptBuilder turns it into a JSON tree with the ObjectMapper through these getters.
 */
package com.tallemex.tranair.ui.payment;

/**
 * A card payment as the OpenEdge app reports it. The app's ObjectMapper writes it into EPMTM and the
 * receipt.
 */
public class Transaction {
    /**
     * Every field starts null and stays null until its setter is called.
     */
    private String mTransactionId;
    private String mApprovalCode;
    /**
     * The amount is kept as text, so no parsing or rounding happens here. The receipt carries
     * whatever string was set.
     */
    private String mApprovedAmount;
    private String mCardBrand;
    private String mCardNumber;
    private String mCardHolderName;
    /**
     * Only the path string is stored, not the signature image itself.
     */
    private String mSignatureFilePath;

    public String getTransactionId() {
        return mTransactionId;
    }

    public void setTransactionId(String transactionId) {
        mTransactionId = transactionId;
    }

    public String getApprovalCode() {
        return mApprovalCode;
    }

    public void setApprovalCode(String approvalCode) {
        mApprovalCode = approvalCode;
    }

    public String getApprovedAmount() {
        return mApprovedAmount;
    }

    public void setApprovedAmount(String approvedAmount) {
        mApprovedAmount = approvedAmount;
    }

    public String getCardBrand() {
        return mCardBrand;
    }

    public void setCardBrand(String cardBrand) {
        mCardBrand = cardBrand;
    }

    public String getCardNumber() {
        return mCardNumber;
    }

    public void setCardNumber(String cardNumber) {
        mCardNumber = cardNumber;
    }

    public String getCardHolderName() {
        return mCardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        mCardHolderName = cardHolderName;
    }

    public String getSignatureFilePath() {
        return mSignatureFilePath;
    }

    public void setSignatureFilePath(String signatureFilePath) {
        mSignatureFilePath = signatureFilePath;
    }
}
