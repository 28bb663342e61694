/**
 * Casts any object to the type the calling site expects, unchecked.
 */
public class Objects {

    static public <T> T uncheckedCast(Object object) {
        return (T) object;
    }
}
