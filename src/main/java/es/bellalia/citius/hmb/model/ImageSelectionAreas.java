package es.bellalia.citius.hmb.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Extension of domaindataobject
 */

public class ImageSelectionAreas extends DomainDataObject {

    /** Ontology URI */
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#ImageSelectionAreas";

    /**
     * Define the serialization identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * List of areas of the image
     * Range: ImageArea
     */
    private List<ImageArea> areas = new ArrayList<ImageArea>();

    /**
     * Default constructor
     */
    public ImageSelectionAreas() {

    }


    /**
     * Constructor with ID
     */
    public ImageSelectionAreas(String id) {

        super (id, false);
    }


    /**
     * Constructor with ID
     */
    public ImageSelectionAreas(String id, boolean b) {

        super (id, false);
    }


    /**
     * Sets the object property areas
     */
    public void setAreas(List<ImageArea> value) {

        this.areas = value;
    }

    /**
     * Gets the object property areas
     */
    public List<ImageArea> getAreas() {

        return this.areas;
    }


    public void addAreas(ImageArea value) {

        this.areas.add(value);
    }


    public void removeAreas(ImageArea value) {

        for (int i = 0; i < this.areas.size(); i++) {

            if (this.areas.get(i).getURI().equals(value.getURI())) {

                this.areas.remove(i);

                break;
            }
        }
    }


    /**
     * Generation of the ImageSelectionAreas URI and URI in range
     */
    @Override
    public void genURI() {

        super.genURI();

        if (this.areas != null) {

            for (int i = 0;i < this.areas.size();i++) {
                this.areas.get(i).genURI();
            }
        }
    }
}
