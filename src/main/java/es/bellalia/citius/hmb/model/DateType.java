package es.bellalia.citius.hmb.model;

import java.util.GregorianCalendar;

/**
 * Extension of nativedataobject
 */

public class DateType extends NativeDataObject {

    /** Ontology URI */
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#DateType";

    /**
     * Define the serialization identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * The date value
     * Range: GregorianCalendar
     */
    private GregorianCalendar dateValue;

    /**
     * Default constructor
     */
    public DateType() {

    }


    /**
     * Constructor with ID
     */
    public DateType(String id) {

        super (id, false);
    }


    /**
     * Constructor with ID
     */
    public DateType(String id, boolean b) {

        super (id, false);
    }


    /**
     * Sets the property dateValue
     */
    public void setDateValue(GregorianCalendar value) {

        this.dateValue = value;
    }

    /**
     * Gets the data property dateValue
     */
    public GregorianCalendar getDateValue() {

        return this.dateValue;
    }


    /**
     * Generation of the DateType URI and URI in range
     */
    @Override
    public void genURI() {

        super.genURI();
    }
}
