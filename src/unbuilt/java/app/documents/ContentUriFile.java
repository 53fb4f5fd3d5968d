/*
 * A single document addressed by a content Uri. Existence, read, write and directory checks go to
 * DocumentUtils with the stored context. It has no children: child always throws
 * UnsupportedOperationException.
 */
package app.documents;

import android.content.Context;
import android.net.Uri;

class ContentUriFile extends DocumentEntry {
    private Context context;
    private Uri uri;

    ContentUriFile(DocumentEntry parent, Context context, Uri uri) {
        // The parent entry goes to the superclass; this class stores only the context and the Uri.
        super(parent);
        this.context = context;
        this.uri = uri;
    }

    @Override
    public boolean exists() {
        return DocumentUtils.exists(this.context, this.uri);
    }

    @Override
    public boolean canRead() {
        return DocumentUtils.canRead(this.context, this.uri);
    }

    @Override
    public DocumentEntry child(String name) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isDirectory() {
        return DocumentUtils.isDirectory(this.context, this.uri);
    }

    @Override
    public Uri getUri() {
        return this.uri;
    }

    @Override
    public boolean canWrite() {
        return DocumentUtils.canWrite(this.context, this.uri);
    }
}
