package es.bellalia.citius.hmb.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Extension of domaindataobject
 */

public class GiveBadgeInfo extends DomainDataObject {

    /** Ontology URI */
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#GiveBadgeInfo";

    /**
     * Define the serialization identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * The task that gave the badges
     * Range: String
     */
    private String taskId;
    /**
     * The badges given
     * Range: String
     */
    private List<String> badgeId = new ArrayList<String>();

    /**
     * Default constructor
     */
    public GiveBadgeInfo() {

    }


    /**
     * Constructor with ID
     */
    public GiveBadgeInfo(String id) {

        super (id, false);
    }


    /**
     * Constructor with ID
     */
    public GiveBadgeInfo(String id, boolean b) {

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
     * Sets the object property badgeId
     */
    public void setBadgeId(List<String> value) {

        this.badgeId = value;
    }

    /**
     * Gets the object property badgeId
     */
    public List<String> getBadgeId() {

        return this.badgeId;
    }


    public void addBadgeId(String value) {

        this.badgeId.add(value);
    }


    public void removeBadgeId(String value) {

        for (int i = 0; i < this.badgeId.size(); i++) {

            if (this.badgeId.get(i).equals(value)) {

                this.badgeId.remove(i);

                break;
            }
        }
    }


    public void removeBadgeIds() {

        this.badgeId.clear();
    }


    /**
     * Generation of the GiveBadgeInfo URI and URI in range
     */
    @Override
    public void genURI() {

        super.genURI();
    }
}
