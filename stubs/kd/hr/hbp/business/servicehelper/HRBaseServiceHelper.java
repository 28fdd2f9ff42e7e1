// Stand-in for the platform's data access: an in-memory store shared by every helper in the JVM,
// one table per entity name. Reads return copies, so a change reaches the store only through save.
package kd.hr.hbp.business.servicehelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class HRBaseServiceHelper {

    private static final Map<String, Map<Long, DynamicObject>> TABLES = new HashMap<>();
    private static long lastId;

    private final String entityName;

    public HRBaseServiceHelper(String entityName) {
        this.entityName = entityName;
    }

    public void save(DynamicObject[] rows) {
        synchronized (TABLES) {
            Map<Long, DynamicObject> table = TABLES.computeIfAbsent(entityName, name -> new LinkedHashMap<>());
            for (DynamicObject row : rows) {
                if (row.getLong("id") == 0L) {
                    row.set("id", ++lastId);
                }
                table.put(row.getLong("id"), copy(row, row.getProperties()));
            }
        }
    }

    public DynamicObject[] loadDynamicObjectArray(QFilter[] filters) {
        return select(filters).stream().map(row -> copy(row, row.getProperties())).toArray(DynamicObject[]::new);
    }

    public DynamicObject loadDynamicObject(QFilter[] filters) {
        List<DynamicObject> rows = select(filters);
        return rows.isEmpty() ? null : copy(rows.get(0), rows.get(0).getProperties());
    }

    /** orderBy is one property, optionally followed by "desc"; it need not be selected. */
    public DynamicObject[] query(String selectFields, QFilter[] filters, String orderBy) {
        List<DynamicObject> rows = select(filters);
        String[] order = orderBy.trim().split("\\s+");
        Comparator<DynamicObject> comparator = Comparator.comparing(row -> (Comparable) row.get(order[0]),
            Comparator.nullsFirst(Comparator.naturalOrder()));
        rows.sort(order.length > 1 && "desc".equalsIgnoreCase(order[1]) ? comparator.reversed() : comparator);
        List<String> fields = fields(selectFields);
        return rows.stream().map(row -> copy(row, fields)).toArray(DynamicObject[]::new);
    }

    public DynamicObject queryOne(String selectFields, QFilter[] filters) {
        List<DynamicObject> rows = select(filters);
        return rows.isEmpty() ? null : copy(rows.get(0), fields(selectFields));
    }

    /** The selected properties: "usescene.id" keeps usescene. */
    private static List<String> fields(String selectFields) {
        List<String> fields = new ArrayList<>();
        for (String field : selectFields.split(",")) {
            fields.add(field.trim().split("\\.")[0]);
        }
        return fields;
    }

    /** The stored rows matching every filter; save replaces a stored row and never changes one, so callers copy them. */
    private List<DynamicObject> select(QFilter[] filters) {
        List<DynamicObject> result = new ArrayList<>();
        synchronized (TABLES) {
            for (DynamicObject row : TABLES.getOrDefault(entityName, Collections.emptyMap()).values()) {
                if (Arrays.stream(filters).allMatch(filter -> filter.test(row))) {
                    result.add(row);
                }
            }
        }
        return result;
    }

    private static DynamicObject copy(DynamicObject row, Iterable<String> fields) {
        DynamicObject copy = new DynamicObject();
        for (String field : fields) {
            copy.set(field, row.get(field));
        }
        return copy;
    }
}
