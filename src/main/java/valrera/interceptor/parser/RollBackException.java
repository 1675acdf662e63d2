package valrera.interceptor.parser;

/**
 * Thrown by a {@link Parser} rule when the current tokens do not match the alternative it tried.
 */
public class RollBackException extends Exception {

	private static final long serialVersionUID = 1L;
}
