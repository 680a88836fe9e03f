/*
 * Checked exception declared by every solver, expression and option method in this package's
 * interfaces; each constructor passes its message and cause straight to Exception.
 */
package fr.inria.opengve.lpsolver.exception;

public class LpException extends Exception {

    /**
     * Fixed serialization version, to be changed if fields are ever added to this class.
     */
    private static final long serialVersionUID = 1L;

    public LpException() {
        super();
    }

    public LpException(String message) {
        super(message);
    }

    public LpException(String message, Throwable cause) {
        super(message, cause);
    }

    public LpException(Throwable cause) {
        super(cause);
    }

}
