package communication;

/**
 * Turns a communication's JSON data into an object of the given class; null when it can't.
 */
public interface CommunicationParser {
    Communication parse(String data, Class dataType);
}
