// Stand-in for the platform's query filter: "=", "!=" and "in" on a property path.
package kd.bos.orm.query;

import java.util.Collection;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {

    private final String property;
    private final String cp;
    private final Object value;

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public QFilter[] toArray() {
        return new QFilter[] {this};
    }

    /** Whether the row matches; a dotted path such as "usescene.id" is followed through references. */
    public boolean test(DynamicObject row) {
        Object actual = row;
        for (String name : property.split("\\.")) {
            actual = actual instanceof DynamicObject ? ((DynamicObject) actual).get(name) : null;
        }
        switch (cp) {
            case "=":
                return same(actual, value);
            case "!=":
                return !same(actual, value);
            case "in":
                for (Object each : (Collection<?>) value) {
                    if (same(actual, each)) {
                        return true;
                    }
                }
                return false;
            // Only =, != and in exist here; the platform's QFilter also accepts operators such as
            // > and like.
            default:
                throw new UnsupportedOperationException("QFilter stand-in has no operator " + cp);
        }
    }

    private static boolean same(Object left, Object right) {
        if (left instanceof Number && right instanceof Number) {
            return ((Number) left).doubleValue() == ((Number) right).doubleValue();
        }
        return Objects.equals(left, right);
    }
}
