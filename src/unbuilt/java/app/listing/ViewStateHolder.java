/*
 * A final class that inherits everything from F_2 and adds no members.
 */
package app.listing;

import androidx.lifecycle.F_2;

public final class ViewStateHolder extends F_2 {
}
