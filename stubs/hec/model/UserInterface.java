/*
 * Stand-in for the absent hec.model library: where a model or a running job reports to the
 * user: messages, warnings, errors, a status line and progress, and whether the user cancelled.
 */
package hec.model;

public interface UserInterface
{
	void printMessage(String message);

	void printStatus(String status);

	void printWarningMessage(String message);

	void printErrorMessage(String message);

	void setProgress(int percent);

	void computeComplete();

	boolean isCanceled();
}
