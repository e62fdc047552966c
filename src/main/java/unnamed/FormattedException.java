package unnamed;

/**
 *
 * A runtime exception whose message is built with String.format.
 *
 */
public class FormattedException extends RuntimeException {

    static Bitmap[] cache;

    static final int SIZE_LIMIT = 50;

    public FormattedException(
            final String format ,
            final Object[] args) {

        // A format that does not match args throws from String.format inside this constructor,
        // before this exception exists.
        super(String.format(format, args ));
    }

}// end of class
