package es.bellalia.citius.hmb.model;

/**
 * Extension of thing
 */

public class ServiceGrounding extends Thing {

    /** Ontology URI */
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/serviceonto.owl#ServiceGrounding";

    /**
     * Define the serialization identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * The end point of the Web Service
     * Range: String
     */
    private String endPoint;
    /**
     * The namespace of the Web Service
     * Range: String
     */
    private String namespace;
    /**
     * The path of the service package
     * Range: String
     */
    private String servicePackageFile;
    /**
     * The version of the service
     * Range: String
     */
    private String serviceVersion;
    /**
     * The type namespace of the service
     * Range: String
     */
    private String typeNamespace;
    /**
     * The location of the WSDL
     * Range: String
     */
    private String WSDLURL;
    /**
     * The name of the system service
     * Range: String
     */
    private String systemService;

    /**
     * Default constructor
     */
    public ServiceGrounding() {

    }


    /**
     * Constructor with ID
     */
    public ServiceGrounding(String id) {

        super (id, false);
    }


    /**
     * Constructor with ID
     */
    public ServiceGrounding(String id, boolean b) {

        super (id, false);
    }


    /**
     * Sets the property endPoint
     */
    public void setEndPoint(String value) {

        // Stored as plain text; it is not parsed or checked as an address.
        this.endPoint = value;
    }

    /**
     * Gets the data property endPoint
     */
    public String getEndPoint() {

        return this.endPoint;
    }


    /**
     * Sets the property namespace
     */
    public void setNamespace(String value) {

        this.namespace = value;
    }

    /**
     * Gets the data property namespace
     */
    public String getNamespace() {

        return this.namespace;
    }


    /**
     * Sets the property servicePackageFile
     */
    public void setServicePackageFile(String value) {

        this.servicePackageFile = value;
    }

    /**
     * Gets the data property servicePackageFile
     */
    public String getServicePackageFile() {

        return this.servicePackageFile;
    }


    /**
     * Sets the property serviceVersion
     */
    public void setServiceVersion(String value) {

        this.serviceVersion = value;
    }

    /**
     * Gets the data property serviceVersion
     */
    public String getServiceVersion() {

        return this.serviceVersion;
    }


    /**
     * Sets the property typeNamespace
     */
    public void setTypeNamespace(String value) {

        this.typeNamespace = value;
    }

    /**
     * Gets the data property typeNamespace
     */
    public String getTypeNamespace() {

        return this.typeNamespace;
    }


    /**
     * Sets the property WSDLURL
     */
    public void setWSDLURL(String value) {

        // Stored as plain text; nothing checks that it is a well-formed URL.
        this.WSDLURL = value;
    }

    /**
     * Gets the data property WSDLURL
     */
    public String getWSDLURL() {

        return this.WSDLURL;
    }


    /**
     * Sets the property systemService
     */
    public void setSystemService(String value) {

        // Like the other fields here, it accepts null and any text.
        this.systemService = value;
    }

    /**
     * Gets the data property systemService
     */
    public String getSystemService() {

        return this.systemService;
    }


    /**
     * Generation of the ServiceGrounding URI and URI in range
     */
    @Override
    public void genURI() {

        // All fields are plain strings, so only the parent's URI generation runs.
        super.genURI();
    }
}
