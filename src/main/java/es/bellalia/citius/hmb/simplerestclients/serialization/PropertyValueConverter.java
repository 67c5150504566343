/*
 * Converts between plain Java values and the model's typed value wrappers, both ways. nativeToSort
 * is overloaded, so the static type of the argument picks the wrapper. A long is treated as epoch
 * milliseconds and becomes a DateType, not a number wrapper, so 5 gives an IntegerType while 5L
 * gives a DateType. sortToNative(Sort) checks the runtime type and returns the boxed plain value.
 */
package es.bellalia.citius.hmb.simplerestclients.serialization;

import es.bellalia.citius.hmb.model.BooleanType;
import es.bellalia.citius.hmb.model.DateType;
import es.bellalia.citius.hmb.model.DoubleType;
import es.bellalia.citius.hmb.model.FloatType;
import es.bellalia.citius.hmb.model.IntegerType;
import es.bellalia.citius.hmb.model.Sort;
import es.bellalia.citius.hmb.model.StringType;

import java.util.Date;
import java.util.GregorianCalendar;

public class PropertyValueConverter {

    public static StringType nativeToSort(String v) {
        StringType p = new StringType();
        p.setStringValue(v);
        return p;
    }

    public static FloatType nativeToSort(float v) {
        FloatType p = new FloatType();
        p.setFloatValue(v);
        return p;
    }

    public static DoubleType nativeToSort(double v) {
        DoubleType p = new DoubleType();
        p.setDoubleValue(v);
        return p;
    }

    public static IntegerType nativeToSort(int v) {
        IntegerType p = new IntegerType();
        p.setIntegerValue(v);
        return p;
    }

    public static BooleanType nativeToSort(boolean v) {
        BooleanType p = new BooleanType();
        p.setBooleanValue(v);
        return p;
    }

    public static DateType nativeToSort(long v) {
        DateType p = new DateType();
        // The calendar keeps the exact instant, so nativeToSort(0L) read back through sortToNative
        // gives 0 again.
        GregorianCalendar g = new GregorianCalendar();
        g.setTime(new Date(v));
        p.setDateValue(g);
        return p;
    }

    public static String sortToNative(StringType v) {
        return v.getStringValue();
    }

    public static float sortToNative(FloatType v) {
        return v.getFloatValue();
    }

    public static double sortToNative(DoubleType v) {
        return v.getDoubleValue();
    }

    public static int sortToNative(IntegerType v) {
        return v.getIntegerValue();
    }

    public static boolean sortToNative(BooleanType v) {
        return v.getBooleanValue();
    }

    public static long sortToNative(DateType v) {
        return v.getDateValue().getTimeInMillis();
    }

    /**
     * Checks are tried in a fixed order; a subtype matching none of them, or null, falls through
     * to the last line and is returned as given.
     */
    public static Object sortToNative(Sort s) {
        if (s instanceof StringType) {
            return sortToNative((StringType) s);
        }
        if (s instanceof IntegerType) {
            return sortToNative((IntegerType) s);
        }
        if (s instanceof FloatType) {
            return sortToNative((FloatType) s);
        }
        if (s instanceof DoubleType) {
            return sortToNative((DoubleType) s);
        }
        if (s instanceof BooleanType) {
            return sortToNative((BooleanType) s);
        }
        if (s instanceof DateType) {
            return sortToNative((DateType) s);
        }
        return s;
    }

}
