package resources;

import com.fenvolia.autoshare.R;

public abstract class Strings {
    public static final int permissionGranted = R.string.permission_granted;
    public static final int permissionNotGranted = R.string.permission_not_granted;
    public static final int authServiceTitle = R.string.auth_service_title;
}
