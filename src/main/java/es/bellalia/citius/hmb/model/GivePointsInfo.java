package es.bellalia.citius.hmb.model;

/**
 * Extension of domaindataobject
 */

public class GivePointsInfo extends DomainDataObject {

    /** Ontology URI */
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#GivePointsInfo";

    /**
     * Define the serialization identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * The task that gave the points
     * Range: String
     */
    private String taskId;
    /**
     * The points given
     * Range: Integer
     */
    private Integer points;

    /**
     * Default constructor
     */
    public GivePointsInfo() {

    }


    /**
     * Constructor with ID
     */
    public GivePointsInfo(String id) {

        super (id, false);
    }


    /**
     * Constructor with ID
     */
    public GivePointsInfo(String id, boolean b) {

        super (id, false);
    }


    /**
     * Sets the property taskId
     */
    public void setTaskId(String value) {

        this.taskId = value;
    }

    /**
     * Gets the data property taskId
     */
    public String getTaskId() {

        return this.taskId;
    }


    /**
     * Sets the property points
     */
    public void setPoints(Integer value) {

        this.points = value;
    }

    /**
     * Gets the data property points
     */
    public Integer getPoints() {

        return this.points;
    }


    /**
     * Generation of the GivePointsInfo URI and URI in range
     */
    @Override
    public void genURI() {

        super.genURI();
    }
}
