/*
 * Room-backed SdkLogDao over the sdk_logs table. Writes run through DBUtil.performSuspending
 * inside a transaction, while selectByStatusAndType runs read-only without one. The two adapters
 * bind an entity to fixed insert and update statements; statements with a variable IN list are
 * built as text first, then prepared on the connection. Status and provider enums are stored as
 * their constant names and converted both ways by the private helpers at the end, so a stored
 * value outside those names makes a read fail.
 */
package vng.com.sdk.internal;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class SdkLogDaoImpl implements SdkLogDao {
    private final RoomDatabase database;
    /**
     * Built once in the constructor and reused by insert and insertAll; INSERT OR REPLACE means an
     * entity whose id already exists overwrites that row instead of failing.
     */
    private final EntityInsertAdapter<SDKLogEntity> insertAdapter;
    /**
     * Reused by update and updateAll; the WHERE clause matches on id, so an entity with no stored
     * row changes nothing and raises no error.
     */
    private final EntityDeleteOrUpdateAdapter<SDKLogEntity> updateAdapter;

    public SdkLogDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertAdapter<SDKLogEntity>() {
            @Override
            public String createQuery() {
                // An id of 0 becomes NULL so SQLite assigns a new row id
                return "INSERT OR REPLACE INTO `sdk_logs` (`id`,`params`,`status`,`type`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SQLiteStatement statement, SDKLogEntity entity) {
                // This value fills the placeholder wrapped in nullif, so logId 0 inserts a new row
                // while logId 7 inserts or replaces row 7.
                statement.bindLong(1, entity.getLogId());
                // params is the one nullable column; a null status or type fails in the switch of
                // statusToString or typeToString with a NullPointerException.
                if (entity.getParamsText() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity.getParamsText());
                }
                statement.bindText(3, statusToString(entity.getStatusValue()));
                statement.bindText(4, typeToString(entity.getTypeValue()));
            }
        };
        this.updateAdapter = new EntityDeleteOrUpdateAdapter<SDKLogEntity>() {
            @Override
            public String createQuery() {
                // id is set to the value it already has, since parameters 1 and 5 both come from
                // getLogId(); OR ABORT stops the statement on a constraint conflict.
                return "UPDATE OR ABORT `sdk_logs` SET `id` = ?,`params` = ?,`status` = ?,`type` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SQLiteStatement statement, SDKLogEntity entity) {
                statement.bindLong(1, entity.getLogId());
                if (entity.getParamsText() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity.getParamsText());
                }
                statement.bindText(3, statusToString(entity.getStatusValue()));
                statement.bindText(4, typeToString(entity.getTypeValue()));
                // The fifth placeholder is the WHERE id, bound from the same logId as the first.
                statement.bindLong(5, entity.getLogId());
            }
        };
    }

    @Override
    public Object insert(final SDKLogEntity log, Continuation<? super Long> continuation) {
        // Throws NullPointerException for a null log before any database work starts.
        log.getClass();
        // The flags false and true ask for a writable connection and a transaction, so the insert
        // commits as a unit.
        return DBUtil.performSuspending(this.database, false, true,
                (connection) -> {
                    // Yields the SQLite row id, which for an id of 0 is the newly assigned one.
                    Long result = insertAdapter.insertAndReturnId(connection, log);
                    return result;
                },
                continuation);
    }

    @Override
    public Object insertAll(final List<SDKLogEntity> logs, Continuation<? super Unit> continuation) {
        logs.getClass();
        return DBUtil.performSuspending(this.database, false, true,
                (connection) -> {
                    // Every entity is written in the same transaction, so an exception on one of
                    // them, such as a null status, rolls back the rows already written in this
                    // call.
                    insertAdapter.insert(connection, logs);
                    return Unit.INSTANCE;
                },
                continuation);
    }

    @Override
    public Object update(final SDKLogEntity log, Continuation<? super Unit> continuation) {
        log.getClass();
        return DBUtil.performSuspending(this.database, false, true,
                (connection) -> {
                    // The affected-row count from handle is dropped, so a missing row goes
                    // unnoticed by the caller.
                    updateAdapter.handle(connection, log);
                    return Unit.INSTANCE;
                },
                continuation);
    }

    @Override
    public Object updateAll(final List<SDKLogEntity> logs, Continuation<? super Unit> continuation) {
        logs.getClass();
        return DBUtil.performSuspending(this.database, false, true,
                (connection) -> {
                    // Each entity is updated by its own id within one transaction; ids with no
                    // stored row change nothing.
                    updateAdapter.handleMultiple(connection, logs);
                    return Unit.INSTANCE;
                },
                continuation);
    }

    @Override
    public Object deleteByIds(final List<Long> ids, Continuation<? super Unit> continuation) {
        // The IN list needs one placeholder per id, so the SQL is built per call; three ids give
        // "DELETE FROM sdk_logs WHERE id IN (?,?,?)".
        StringBuilder builder = new StringBuilder();
        builder.append("DELETE FROM sdk_logs WHERE id IN (");
        // ids.size() runs before the database call, so a null list throws NullPointerException
        // here.
        StringUtil.appendPlaceholders(builder, ids.size());
        builder.append(")");
        final String sql = builder.toString();
        return DBUtil.performSuspending(this.database, false, true,
                (connection) -> {
                    SQLiteStatement statement = connection.prepare(sql);
                    try {
                        // SQLite parameters are numbered from 1, in the same order as the
                        // placeholders.
                        int index = 1;
                        for (Long id : ids) {
                            // A null id binds NULL, which never compares equal in IN, so that slot
                            // deletes nothing.
                            if (id == null) {
                                statement.bindNull(index);
                            } else {
                                statement.bindLong(index, id);
                            }
                            index++;
                        }
                        // A DELETE yields no rows, so one step() runs it completely.
                        statement.step();
                        return Unit.INSTANCE;
                    } finally {
                        // Closing in finally releases the statement even when binding or stepping
                        // throws.
                        statement.close();
                    }
                },
                continuation);
    }

    @Override
    public Object selectByStatusAndType(final List<? extends SdkLogStatus> statuses, final LogProvider type, Continuation<? super List<SDKLogEntity>> continuation) {
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT * FROM sdk_logs WHERE status IN (");
        // length sets both the number of status placeholders and the slot of the type; [PENDING,
        // COMPLETED] gives "... status IN (?,?) AND type = ?", with statuses at 1 and 2 and the
        // type at 3.
        int length = statuses.size();
        StringUtil.appendPlaceholders(builder, length);
        builder.append(") AND type = ");
        builder.append("?");
        final String sql = builder.toString();
        // true and false request a read-only connection with no transaction, as this method only
        // reads.
        return DBUtil.performSuspending(this.database, true, false,
                (connection) -> {
                    SQLiteStatement statement = connection.prepare(sql);
                    try {
                        int index = 1;
                        for (SdkLogStatus status : statuses) {
                            // Statuses are bound as their constant names, matching the text
                            // written by insert and update; a null element throws in
                            // statusToString.
                            statement.bindText(index, statusToString(status));
                            index++;
                        }
                        // length + 1 is the slot right after the last status, matching the
                        // placeholder appended above.
                        statement.bindText(length + 1, typeToString(type));
                        // Looking columns up by name keeps reads correct whatever order SELECT *
                        // returns them in; a missing column throws instead of reading the wrong
                        // one.
                        int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                        int paramsIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "params");
                        int statusIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "status");
                        int typeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "type");
                        ArrayList<SDKLogEntity> resultList = new ArrayList<>();
                        // step() moves to the next row and returns false once rows run out, so
                        // each match is read once.
                        while (statement.step()) {
                            long logId = statement.getLong(idIndex);
                            String paramsText;
                            // params is the only column read with a NULL check, giving a null
                            // paramsText for a NULL cell.
                            if (statement.isNull(paramsIndex)) {
                                paramsText = null;
                            } else {
                                paramsText = statement.getText(paramsIndex);
                            }
                            // An unknown stored name throws IllegalArgumentException, which aborts
                            // the whole query rather than skipping the row.
                            SdkLogStatus logStatus = parseStatus(statement.getText(statusIndex));
                            LogProvider logType = parseEventType(statement.getText(typeIndex));
                            resultList.add(new SDKLogEntity(logId, paramsText, logStatus, logType));
                        }
                        // No match yields an empty list, never null.
                        return resultList;
                    } finally {
                        statement.close();
                    }
                },
                continuation);
    }

    @Override
    public Object deleteByStatusAndType(final SdkLogStatus status, final LogProvider type, Continuation<? super Unit> continuation) {
        return DBUtil.performSuspending(this.database, false, true,
                (connection) -> {
                    // Fixed SQL with one status and one type, so no builder is needed; every
                    // matching row goes in one statement.
                    SQLiteStatement statement = connection.prepare("DELETE FROM sdk_logs WHERE status = ? AND type = ?");
                    try {
                        statement.bindText(1, statusToString(status));
                        statement.bindText(2, typeToString(type));
                        // A single step() executes the DELETE; the count of removed rows is not
                        // read.
                        statement.step();
                        return Unit.INSTANCE;
                    } finally {
                        statement.close();
                    }
                },
                continuation);
    }

    /**
     * Empty because the enum columns are converted by the private helpers below, not by registered
     * converters.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Writes the constant name as text; a constant added to SdkLogStatus without a case here
     * throws IllegalArgumentException on any write or select that binds it, and parseStatus needs
     * the matching case too.
     */
    private String statusToString(SdkLogStatus status) {
        switch (status) {
            case PENDING:
                return "PENDING";
            case REQUESTING:
                return "REQUESTING";
            case COMPLETED:
                return "COMPLETED";
            default:
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + status);
        }
    }

    /**
     * The stored text is the constant name, and typeToString and parseEventType must list the same
     * names or stored rows stop converting back.
     */
    private String typeToString(LogProvider provider) {
        switch (provider) {
            case APOLLO:
                return "APOLLO";
            case P13:
                return "P13";
            case PASS:
                return "PASS";
            default:
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + provider);
        }
    }

    private SdkLogStatus parseStatus(String value) {
        // Throws NullPointerException on null text before the switch is reached.
        value.getClass();
        switch (value) {
            case "COMPLETED":
                return SdkLogStatus.COMPLETED;
            case "PENDING":
                return SdkLogStatus.PENDING;
            case "REQUESTING":
                return SdkLogStatus.REQUESTING;
            // Any text other than the three names, such as a lower-case "pending", throws
            // IllegalArgumentException.
            default:
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
        }
    }

    private LogProvider parseEventType(String value) {
        // Null text fails here with NullPointerException; the case order differs from
        // typeToString, but each name maps back to the constant it came from.
        value.getClass();
        switch (value) {
            case "P13":
                return LogProvider.P13;
            case "APOLLO":
                return LogProvider.APOLLO;
            case "PASS":
                return LogProvider.PASS;
            default:
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
        }
    }
}
