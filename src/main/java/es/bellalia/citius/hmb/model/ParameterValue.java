package es.bellalia.citius.hmb.model;

/**
 * Extension of thing
 */

public class ParameterValue extends Thing {

    /** Ontology URI */
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#ParameterValue";

    /**
     * Define the serialization identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * The parameter this value is given for
     * Range: Parameter
     */
    private Parameter namedParameter;
    /**
     * The value given to the parameter
     * Range: Sort
     */
    private Sort namedParameterValue;

    /**
     * Default constructor
     */
    public ParameterValue() {

    }


    /**
     * Constructor with ID
     */
    public ParameterValue(String id) {

        super (id, false);
    }


    /**
     * Constructor with ID
     */
    public ParameterValue(String id, boolean b) {

        super (id, false);
    }


    /**
     * Sets the object property namedParameter
     */
    public void setNamedParameter(Parameter value) {

        this.namedParameter = value;
    }

    /**
     * Gets the object property namedParameter
     */
    public Parameter getNamedParameter() {

        return this.namedParameter;
    }


    /**
     * Sets the object property namedParameterValue
     */
    public void setNamedParameterValue(Sort value) {

        this.namedParameterValue = value;
    }

    /**
     * Gets the object property namedParameterValue
     */
    public Sort getNamedParameterValue() {

        return this.namedParameterValue;
    }


    /**
     * Generation of the ParameterValue URI and URI in range
     */
    @Override
    public void genURI() {

        super.genURI();

        if (this.namedParameter != null) {

            this.namedParameter.genURI();
        }

        if (this.namedParameterValue != null) {

            this.namedParameterValue.genURI();
        }
    }
}
