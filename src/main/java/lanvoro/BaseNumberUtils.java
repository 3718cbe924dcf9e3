package lanvoro;

/** Base of the number helpers. */
public class BaseNumberUtils {
}
