package lists;

import java.util.ArrayList;

public class IdNameList extends ArrayList<IdNameItem> {
}
