package communication;

/**
 * A message that another app of the family sends to ServiceCommunicate: parsed from its JSON data
 * into the class its data type names, then run.
 */
public interface Communication {
    void run();
}
