package es.bellalia.citius.hmb.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Extension of domaindataobject
 */

public class Badge extends DomainDataObject {

    /** Ontology URI */
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#Badge";

    /**
     * Define the serialization identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * The name of the badge
     * Range: String
     */
    private String name;
    /**
     * The description of the badge
     * Range: String
     */
    private String description;
    /**
     * The image of the badge
     * Range: String
     */
    private String imageId;
    /**
     * List of metadata of this badge
     * Range: Metadata
     */
    private List<Metadata> metadata = new ArrayList<Metadata>();

    /**
     * Default constructor
     */
    public Badge() {

    }


    /**
     * Constructor with ID
     */
    public Badge(String id) {

        super (id, false);
    }


    /**
     * Constructor with ID
     */
    public Badge(String id, boolean b) {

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
    public void setWfontology_Name(String value) {

        // Alias of setName: both write the same name field.
        this.name = value;
    }

    /**
     * Gets the data property name
     */
    public String getWfontology_Name() {

        return this.name;
    }


    /**
     * Sets the property description
     */
    public void setDescription(String value) {

        this.description = value;
    }

    /**
     * Gets the data property description
     */
    public String getDescription() {

        return this.description;
    }


    /**
     * Sets the property imageId
     */
    public void setImageId(String value) {

        this.imageId = value;
    }

    /**
     * Gets the data property imageId
     */
    public String getImageId() {

        return this.imageId;
    }


    /**
     * Sets the object property metadata
     */
    public void setMetadata(List<Metadata> value) {

        this.metadata = value;
    }

    /**
     * Gets the object property metadata
     */
    public List<Metadata> getMetadata() {

        return this.metadata;
    }


    public void addMetadata(Metadata value) {

        this.metadata.add(value);
    }


    public void removeMetadata(Metadata value) {

        for (int i = 0; i < this.metadata.size(); i++) {

            if (this.metadata.get(i).getURI().equals(value.getURI())) {

                this.metadata.remove(i);

                break;
            }
        }
    }


    public void removeMetadatas() {

        this.metadata.clear();
    }


    /**
     * Sets the object property metadata
     */
    public void setSelvario_Metadata(List<Metadata> value) {

        this.metadata = value;
    }

    /**
     * Gets the object property metadata
     */
    public List<Metadata> getSelvario_Metadata() {

        return this.metadata;
    }


    public void addSelvario_Metadata(Metadata value) {

        this.metadata.add(value);
    }


    public void removeSelvario_Metadata(Metadata value) {

        for (int i = 0; i < this.metadata.size(); i++) {

            if (this.metadata.get(i).getURI().equals(value.getURI())) {

                this.metadata.remove(i);

                break;
            }
        }
    }


    public void removeSelvario_Metadatas() {

        this.metadata.clear();
    }


    /**
     * Generation of the Badge URI and URI in range
     */
    @Override
    public void genURI() {

        super.genURI();

        if (this.metadata != null) {

            for (int i = 0;i < this.metadata.size();i++) {
                this.metadata.get(i).genURI();
            }
        }
    }
}
