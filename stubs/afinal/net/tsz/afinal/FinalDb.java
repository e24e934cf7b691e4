// Stand-in for the afinal library's FinalDb: keeps beans in SQLite, one table per bean class
// (named by @Table), the @Id field as primary key, one column per String/int/long/boolean field.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FinalDb {
    private static final String DB_NAME = "afinal.db";

    private final SQLiteOpenHelper helper;
    private final Set<Class<?>> created = new HashSet<Class<?>>();

    private FinalDb(Context context) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Each call here builds a new FinalDb with its own helper and its own record of created
     * tables, whereas afinal's FinalDb returns one cached instance per database name.
     */
    public static FinalDb create(Context context) {
        return new FinalDb(context);
    }

    /** Stores the bean; a bean with the same id replaces the stored one. */
    public void save(Object entity) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(entity.getClass())) {
                Object v = f.get(entity);
                String name = columnName(f);
                if (v == null) {
                    values.putNull(name);
                } else if (v instanceof Boolean) {
                    values.put(name, (Boolean) v ? 1 : 0);
                } else if (v instanceof Number) {
                    values.put(name, ((Number) v).longValue());
                } else {
                    values.put(name, v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        db(entity.getClass()).insertWithOnConflict(tableName(entity.getClass()), null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Deletes the stored bean with the id of this one. */
    public void delete(Object entity) {
        Field id = idField(entity.getClass());
        try {
            db(entity.getClass()).delete(tableName(entity.getClass()),
                    columnName(id) + "=?", new String[]{String.valueOf(id.get(entity))});
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public void deleteAll(Class<?> clazz) {
        db(clazz).delete(tableName(clazz), null, null);
    }

    /** All stored beans of the class, in the order they were saved; never null. */
    public <T> List<T> findAll(Class<T> clazz) {
        ArrayList<T> list = new ArrayList<T>();
        Cursor c = db(clazz).query(tableName(clazz), null, null, null, null, null, "rowid");
        try {
            List<Field> fields = columns(clazz);
            Constructor<T> ctor = clazz.getDeclaredConstructor();
            ctor.setAccessible(true);
            while (c.moveToNext()) {
                T bean = ctor.newInstance();
                for (Field f : fields) {
                    int i = c.getColumnIndex(columnName(f));
                    if (c.isNull(i)) {
                        continue;
                    }
                    Class<?> type = f.getType();
                    if (type == String.class) {
                        f.set(bean, c.getString(i));
                    } else if (type == int.class || type == Integer.class) {
                        f.set(bean, c.getInt(i));
                    } else if (type == long.class || type == Long.class) {
                        f.set(bean, c.getLong(i));
                    } else {
                        f.set(bean, c.getInt(i) != 0);
                    }
                }
                list.add(bean);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            c.close();
        }
        return list;
    }

    private SQLiteDatabase db(Class<?> clazz) {
        SQLiteDatabase db = helper.getWritableDatabase();
        synchronized (created) {
            if (!created.contains(clazz)) {
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                        .append(tableName(clazz)).append(" (");
                Field id = idField(clazz);
                boolean first = true;
                for (Field f : columns(clazz)) {
                    if (!first) {
                        sql.append(", ");
                    }
                    first = false;
                    sql.append(columnName(f)).append(f.getType() == String.class ? " TEXT" : " INTEGER");
                    if (f.equals(id)) {
                        sql.append(" PRIMARY KEY");
                    }
                }
                db.execSQL(sql.append(")").toString());
                created.add(clazz);
            }
        }
        return db;
    }

    private static String tableName(Class<?> clazz) {
        return clazz.getAnnotation(Table.class).name();
    }

    private static Field idField(Class<?> clazz) {
        for (Field f : columns(clazz)) {
            if (f.isAnnotationPresent(Id.class)) {
                return f;
            }
        }
        return null;
    }

    private static String columnName(Field f) {
        Id id = f.getAnnotation(Id.class);
        return id != null ? id.column() : f.getName();
    }

    /** The bean's own instance fields of a type a column can hold. */
    private static List<Field> columns(Class<?> clazz) {
        List<Field> list = new ArrayList<Field>();
        for (Field f : clazz.getDeclaredFields()) {
            int mod = f.getModifiers();
            Class<?> t = f.getType();
            if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) {
                continue;
            }
            if (t == String.class || t == int.class || t == Integer.class || t == long.class
                    || t == Long.class || t == boolean.class || t == Boolean.class) {
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }
}
