package communication;

/**
 * Runs a received communication: its data type is the name of a Communication class. Unknown
 * types, and data that the parser can't read, are dropped.
 */
public class Communications {
    public static void process(String dataType, String data, CommunicationParser parser) {
        if (dataType == null || data == null) return;
        Class<?> type;
        try {
            type = Class.forName(dataType, false, Communications.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            return;
        }
        if (!Communication.class.isAssignableFrom(type)) return;
        Communication communication = parser.parse(data, type);
        if (communication != null) communication.run();
    }
}
