package es.bellalia.citius.hmb.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Extension of thing
 */

public class User extends Thing {

    /** Ontology URI */
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#User";

    /**
     * Define the serialization identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * The name of the user
     * Range: String
     */
    private String name;
    /**
     * The password of the user
     * Range: String
     */
    private String passwordSHA;
    /**
     * The complete name of the user
     * Range: String
     */
    private String completeName;
    /**
     * References to the global tags of the user
     * Range: String
     */
    private List<String> globalTagReference = new ArrayList<String>();

    /**
     * Default constructor
     */
    public User() {

    }


    /**
     * Constructor with ID
     */
    public User(String id) {

        super (id, false);
    }


    /**
     * Constructor with ID
     */
    public User(String id, boolean b) {

        super (id, false);
    }


    /**
     * Sets the property name
     */
    public void setName(String value) {

        this.name = value;
    }

    /**
     * Gets the data property name
     */
    public String getName() {

        return this.name;
    }


    /**
     * Sets the property name
     */
    public void setSystemontology_Name(String value) {

        // Alias of setName: both write the same name field.
        this.name = value;
    }

    /**
     * Gets the data property name
     */
    public String getSystemontology_Name() {

        return this.name;
    }


    /**
     * Sets the property passwordSHA
     */
    public void setPasswordSHA(String value) {

        this.passwordSHA = value;
    }

    /**
     * Gets the data property passwordSHA
     */
    public String getPasswordSHA() {

        return this.passwordSHA;
    }


    /**
     * Sets the property completeName
     */
    public void setCompleteName(String value) {

        this.completeName = value;
    }

    /**
     * Gets the data property completeName
     */
    public String getCompleteName() {

        return this.completeName;
    }


    /**
     * Sets the object property globalTagReference
     */
    public void setGlobalTagReference(List<String> value) {

        this.globalTagReference = value;
    }

    /**
     * Gets the object property globalTagReference
     */
    public List<String> getGlobalTagReference() {

        return this.globalTagReference;
    }


    public void addGlobalTagReference(String value) {

        this.globalTagReference.add(value);
    }


    public void removeGlobalTagReference(String value) {

        for (int i = 0; i < this.globalTagReference.size(); i++) {

            if (this.globalTagReference.get(i).equals(value)) {

                this.globalTagReference.remove(i);

                break;
            }
        }
    }


    public void removeGlobalTagReferences() {

        this.globalTagReference.clear();
    }


    /**
     * Generation of the User URI and URI in range
     */
    @Override
    public void genURI() {

        super.genURI();
    }
}
