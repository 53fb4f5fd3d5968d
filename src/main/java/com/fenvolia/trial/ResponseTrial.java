/*
 * Reply body of the trial service: a success flag, an optional error text, a user-auth flag and a
 * nullable trial end in milliseconds. The no-argument constructor means success; the message-only
 * one means failure.
 */
package com.fenvolia.trial;

@SuppressWarnings({"UnusedDeclaration", "WeakerAccess", "unused"})
public class ResponseTrial {
	public boolean success;
	public String errorMessage;
	public boolean userAuthError;

	private Long dateEnd;

	public Long getDateEnd() {
		return dateEnd;
	}

	public ResponseTrial setDateEnd(Long dateEnd) {
		this.dateEnd = dateEnd;
		return this;
	}

	public ResponseTrial() {
		this(true);
	}

	public ResponseTrial(boolean success) {
		this.success = success;
	}

	public ResponseTrial(boolean success, String errorMessage) {
		this.success = success;
		this.errorMessage = errorMessage;
	}

	public ResponseTrial(String errorMessage) {
		this(false, errorMessage);
	}
}
