package es.bellalia.citius.hmb.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Extension of knowledge
 */

public class Property extends Knowledge {

    /** Ontology URI */
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#Property";

    /**
     * Define the serialization identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * The name of the aggregation operator
     * Range: String
     */
    private String aggregationOperator;
    /**
     * The description to be shown to the user
     * Range: String
     */
    private String displayDescription;
    /**
     * The name to be shown to the user
     * Range: String
     */
    private String displayName;
    /**
     * The internal name of the property
     * Range: String
     */
    private String name;
    /**
     * Datatype Property: Its range is String
     */
    private String provider;
    /**
     * References to tag names for Datatype Property
     */
    private List<String> tagReference = new ArrayList<String>();
    /**
     * The type of the property (Geolocation, Integer, Double, Date, Timestamp ...)
     * Range: String
     */
    private String type;
    /**
     * List of metadata describing this property
     * Range: Metadata
     */
    private List<Metadata> metadata = new ArrayList<Metadata>();
    /**
     * Object Instance Property: Its range is PropertyContext
     */
    private PropertyContext propertyContext;
    /**
     * Object Instance Property: Its range is PropertySource
     */
    private PropertySource propertySource;
    /**
     * Whether the property is available for rules or not
     * Range: Boolean
     */
    private Boolean isAvailableForRules;

    /**
     * Default constructor
     */
    public Property() {

    }


    /**
     * Constructor with ID
     */
    public Property(String id) {

        super (id, false);
    }


    /**
     * Constructor with ID
     */
    public Property(String id, boolean b) {

        super (id, false);
    }


    /**
     * Sets the property aggregationOperator
     */
    public void setAggregationOperator(String value) {

        this.aggregationOperator = value;
    }

    /**
     * Gets the data property aggregationOperator
     */
    public String getAggregationOperator() {

        return this.aggregationOperator;
    }


    /**
     * Sets the property displayDescription
     */
    public void setDisplayDescription(String value) {

        this.displayDescription = value;
    }

    /**
     * Gets the data property displayDescription
     */
    public String getDisplayDescription() {

        return this.displayDescription;
    }


    /**
     * Sets the property displayName
     */
    public void setDisplayName(String value) {

        this.displayName = value;
    }

    /**
     * Gets the data property displayName
     */
    public String getDisplayName() {

        return this.displayName;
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
     * Sets the property provider
     */
    public void setProvider(String value) {

        this.provider = value;
    }

    /**
     * Gets the data property provider
     */
    public String getProvider() {

        return this.provider;
    }


    /**
     * Sets the property tagReference
     */
    public void setTagReference(List<String> value) {

        // The list is kept as given, not copied, so later changes by the caller show through here.
        // A null list makes the add, remove and clear methods throw NullPointerException, while
        // genURI only guards the metadata list against null.
        this.tagReference = value;
    }

    /**
     * Gets the datatype property tagReference
     */
    public List<String> getTagReference() {

        return this.tagReference;
    }


    /**
     * Duplicates are allowed, so the same tag name can be added more than once.
     */
    public void addTagReference(String value) {

        this.tagReference.add(value);
    }


    /**
     * Removes only the first entry equal to ref, and any other copies stay. A null ref matches
     * nothing, but a null entry met before a match throws NullPointerException.
     */
    public void removeTagReference(String ref) {

        for (int i = 0; i < this.tagReference.size(); i++) {

            if (this.tagReference.get(i).equals(ref)) {

                this.tagReference.remove(i);

                // Stopping after the first removal also avoids the index shift left by remove,
                // which would otherwise skip the next entry.
                break;
            }
        }
    }


    public void removeTagReferences() {

        this.tagReference.clear();
    }


    /**
     * Sets the property type
     */
    public void setType(String value) {

        this.type = value;
    }

    /**
     * Gets the data property type
     */
    public String getType() {

        return this.type;
    }


    /**
     * Sets the object property metadata
     */
    public void setMetadata(List<Metadata> value) {

        // Kept as given, not copied; a null list breaks addMetadata, removeMetadata and
        // removeMetadatas but is skipped by genURI.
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


    /**
     * Matches by URI, not by identity, so a different Metadata object with the same URI removes
     * the stored one. Only the first match is removed, and a null value throws
     * NullPointerException.
     */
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
     * Sets the object property propertyContext
     */
    public void setPropertyContext(PropertyContext value) {

        this.propertyContext = value;
    }

    /**
     * Gets the object property propertyContext
     */
    public PropertyContext getPropertyContext() {

        return this.propertyContext;
    }


    /**
     * Sets the object property propertySource
     */
    public void setPropertySource(PropertySource value) {

        this.propertySource = value;
    }

    /**
     * Gets the object property propertySource
     */
    public PropertySource getPropertySource() {

        return this.propertySource;
    }


    /**
     * Sets the property isAvailableForRules
     */
    public void setIsAvailableForRules(Boolean value) {

        this.isAvailableForRules = value;
    }

    /**
     * Gets the data property isAvailableForRules
     */
    public Boolean getIsAvailableForRules() {

        return this.isAvailableForRules;
    }


    /**
     * Sets the property name
     */
    public void setWfontology_Name(String value) {

        // Alias of setName: both write the same name field.
        this.name = value;
    }


    public String getWfontology_Name() {

        return this.name;
    }


    /**
     * Alias of setType: both write the same type field.
     */
    public void setWfontology_Type(String value) {

        this.type = value;
    }


    public String getWfontology_Type() {

        return this.type;
    }


    /**
     * Generation of the Property URI and URI in range
     */
    @Override
    public void genURI() {

        // Runs the parent's URI generation, then cascades to the metadata, context and source, so
        // one call on the Property covers every object it holds. Null children and a null metadata
        // list are skipped.
        super.genURI();

        if (this.metadata != null) {

            for (int i = 0;i < this.metadata.size();i++) {
                this.metadata.get(i).genURI();
            }
        }

        if (this.propertyContext != null) {

            this.propertyContext.genURI();
        }

        if (this.propertySource != null) {

            this.propertySource.genURI();
        }
    }
}
