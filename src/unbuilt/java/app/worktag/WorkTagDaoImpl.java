/*
 * Implements WorkTagDao over a Room database. insert writes one WorkTag row inside a transaction,
 * and getTags reads the distinct tags stored for one work spec id. The constructor builds the
 * insertion adapter once. It holds the INSERT OR IGNORE statement and binds the tag and the work
 * spec id, binding SQL NULL for either when it is null.
 */
package app.worktag;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class WorkTagDaoImpl implements WorkTagDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter<WorkTag> insertAdapter;

    public WorkTagDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<WorkTag>(database) {
            @Override
            public String createQuery() {
                // With OR IGNORE, a row that would break a table constraint is skipped without an
                // error.
                return "INSERT OR IGNORE INTO `WorkTag` (`tag`,`work_spec_id`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, WorkTag value) {
                // Bind positions 1 and 2 match the column order tag, work_spec_id.
                if (value.tag == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.tag);
                }
                if (value.workSpecId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.workSpecId);
                }
            }
        };
    }

    @Override
    public void insert(WorkTag workTag) {
        // Throws if called from inside a suspending Room transaction.
        database.assertNotSuspendingTransaction();
        // The insert is committed only if setTransactionSuccessful runs before endTransaction. An
        // exception from insert skips that call, and endTransaction then rolls back.
        database.beginTransaction();
        try {
            insertAdapter.insert(workTag);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<String> getTags(String workSpecId) {
        // acquire takes a pooled query with one bind argument, which release in the finally block
        // gives back.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?", 1);
        // Because work_spec_id = NULL is never true in SQL, a null id returns an empty list.
        if (workSpecId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, workSpecId);
        }
        database.assertNotSuspendingTransaction();
        // Queries without copying the cursor and without a cancellation signal.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // The list is pre-sized to the row count, and column 0 is the only selected column,
            // tag.
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _item;
                _item = _cursor.getString(0);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor and the pooled statement are both freed even when reading throws.
            _cursor.close();
            _statement.release();
        }
    }
}
