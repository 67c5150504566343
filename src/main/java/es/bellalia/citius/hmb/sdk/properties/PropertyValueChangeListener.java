package es.bellalia.citius.hmb.sdk.properties;

import es.bellalia.citius.hmb.model.Sort;
import es.bellalia.citius.hmb.sdk.constants.PropertyType;

import java.util.List;

/**
 * Property value change listener.
 */
public interface PropertyValueChangeListener {

    /**
     * Called by sensor to notify an instance value change.
     *
     * @param ptype  In case of an object property or data property we would have the same here.
     * @param ftype  Field type. Primary keys should be 'eventId', 'caseId'
     * @param fid    Field value. Primary keys value
     * @param ns     Namespace. It might be null here but not in a plugin.
     * @param pname  Property name without namespace.
     * @param oldval Old value as string
     * @param op     Operator name without namespace or null if not provided.
     * @param sort   Sort value.
     * @param trans  Is a transaction.
     * @param st     Simulation timestamp. If not in simulation mode it will be -1.
     */
    void onPropertyValueChange(PropertyType ptype, String ftype, String fid, String ns, String pname, String oldval,
                               String op, es.bellalia.citius.hmb.model.Sort sort, boolean trans, long st);

    /**
     * Called by sensor to notify an instance value change.
     *
     * @param ptype   In case of an object property or data property we would have the same here.
     * @param ftype   Field type. Primary keys should be 'eventId', 'caseId'
     * @param fid     Field value. Primary keys value
     * @param ns      Namespace. It might be null here but not in a plugin.
     * @param pname   Property name without namespace.
     * @param oldval  Old value as string
     * @param op      Operator name without namespace or null if not provided.
     * @param sorts   Sort values.
     * @param trans   Is a transaction.
     * @param st      Simulation timestamp. If not in simulation mode it will be -1.
     */
    void onPropertyValueChange(PropertyType ptype, String ftype, String fid, String ns, String pname,
                               String oldval, String op, List<Sort> sorts, boolean trans, long st);

}
