/*
 * Turns plain Java values into the model's typed Sort values, either singly or wrapped in a list.
 */
package es.bellalia.citius.hmb.sdk.engine.helpers;

import es.bellalia.citius.hmb.model.BooleanType;
import es.bellalia.citius.hmb.model.DateType;
import es.bellalia.citius.hmb.model.FloatType;
import es.bellalia.citius.hmb.model.IntegerType;
import es.bellalia.citius.hmb.model.Sort;
import es.bellalia.citius.hmb.model.StringType;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

public class SortHelper {
    /**
     * Picks the Sort subtype by runtime class, checked in this order: Integer to IntegerType,
     * Float and Double to FloatType, Long to DateType, Boolean to BooleanType, anything else to a
     * StringType holding toString(); null gives null.
     */
    public static Sort convertNativeToSort(Object obj) {
        Sort sort = null;

        if (obj == null) {
            return null;
        }

        if (obj instanceof Integer) {
            IntegerType intType = new IntegerType();
            intType.setIntegerValue((Integer) obj);
            sort = intType;
        } else if (obj instanceof Float) {
            FloatType ft = new FloatType();
            ft.setFloatValue((Float)obj);
            sort = ft;
        } else if (obj instanceof Double) {
            FloatType ft = new FloatType();
            // Doubles are narrowed to float, so 0.1d is stored as about 0.10000000149.
            ft.setFloatValue(((Double)obj).floatValue());
            sort = ft;
        } else if (obj instanceof Long) {
            // A Long is read as epoch milliseconds rather than as a number: 0L becomes a calendar
            // at the epoch start, in the default time zone.
            DateType dt = new DateType();
            GregorianCalendar calendar = new GregorianCalendar();
            calendar.setTimeInMillis((Long) obj);
            dt.setDateValue(calendar);
            sort = dt;
        } else if (obj instanceof Boolean) {
            BooleanType bt = new BooleanType();
            bt.setBooleanValue((Boolean)obj);
            sort = bt;
        } else { // by default or for String
            StringType st = new StringType();
            st.setStringValue(obj.toString());
            sort = st;
        }

        return sort;
    }

    /**
     * Returns an empty list, never null, for null input; otherwise a one-element list.
     */
    public static List<Sort> convertNativeToSortList(Object obj) {
        List<Sort> sortList = new ArrayList<>();
        Sort sort = convertNativeToSort(obj);
        if(sort != null)
            sortList.add(sort);
        return sortList;
    }


}
