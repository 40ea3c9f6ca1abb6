/*
 * Carries the outcome of one transaction attempt as a fixed status plus whichever details that
 * status has. The full constructor carries the transaction and reference ids and both parties. The
 * message constructor carries only an error text. The status-only constructor leaves everything
 * else null. Callers must check for null before reading details, because any constructor can be
 * paired with any status value.
 */
package com.gartavio.zelle.ui.performtransaction;

class TransactionInfo
{
	private final String referenceId;
	private final PerformTransactionAction sender, recipient;
	private final String transactionId;

	/**
	 * Not final, but nothing here reassigns it. The status-and-message constructor sets it, and
	 * the other two leave it null.
	 */
	private String errorMessage;
	private final TransactionStatus status;
	public enum TransactionStatus {NOT_STARTED, TRANSACTION_IN_PROGRESS, TRANSACTION_COMPLETE_SUCCESSFUL, TRANSACTION_COMPLETE_PENDING, TRANSACTION_COMPLETE_UNDER_REVIEW, TRANSACTION_FAILED}

	TransactionInfo(TransactionStatus status,
					String transactionId, String referenceId,
					PerformTransactionAction sender, PerformTransactionAction recipient)
	{
		this.status = status;
		this.errorMessage = null;
		this.transactionId = transactionId;
		this.referenceId = referenceId;
		this.sender = sender;
		this.recipient = recipient;
	}

	TransactionInfo(TransactionStatus status, String errorMessage)
	{
		this.status = status;
		this.errorMessage = errorMessage;
		this.transactionId = null;
		this.referenceId = null;
		this.sender = null;
		this.recipient = null;
	}

	TransactionInfo(TransactionStatus status)
	{
		this.status = status;
		this.errorMessage = null;
		this.transactionId = null;
		this.referenceId = null;
		this.sender = null;
		this.recipient = null;
	}
	public String getReferenceId() {return referenceId;}
	public PerformTransactionAction getSender() {return sender;}
	public PerformTransactionAction getRecipient() {return recipient;}

	public String getTransactionId() {return transactionId;}
	public String getErrorMessage() {return errorMessage;}
	public TransactionStatus getStatus() {return status;}
}
