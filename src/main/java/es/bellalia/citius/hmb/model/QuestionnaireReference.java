package es.bellalia.citius.hmb.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Extension of domaindataobject
 */

public class QuestionnaireReference extends DomainDataObject {

    /** Ontology URI */
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#QuestionnaireReference";

    /**
     * Define the serialization identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * The description of the data associated with this questionnaire
     * Range: String
     */
    private String dataDescription;
    /**
     * The name of the data
     * Range: String
     */
    private String dataName;
    /**
     * The geolocation bound to this questionnaire
     * Range: Geolocation
     */
    private Geolocation geolocation;
    /**
     * List of metadata of this questionnaire
     * Range: Metadata
     */
    private List<Metadata> metadata = new ArrayList<Metadata>();
    /**
     * List of questions of this questionnaire
     * Range: Question
     */
    private List<Question> question = new ArrayList<Question>();

    /**
     * Default constructor
     */
    public QuestionnaireReference() {

    }


    /**
     * Constructor with ID
     */
    public QuestionnaireReference(String id) {

        super (id, false);
    }


    /**
     * Constructor with ID
     */
    public QuestionnaireReference(String id, boolean b) {

        super (id, false);
    }


    /**
     * Sets the property dataName
     */
    public void setDataName(String value) {

        this.dataName = value;
    }

    /**
     * Gets the data property dataName
     */
    public String getDataName() {

        return this.dataName;
    }


    /**
     * Sets the property dataDescription
     */
    public void setDataDescription(String value) {

        this.dataDescription = value;
    }

    /**
     * Gets the data property dataDescription
     */
    public String getDataDescription() {

        return this.dataDescription;
    }


    /**
     * Sets the object property geolocation
     */
    public void setGeolocation(Geolocation value) {

        // A child object: genURI cascades into it when it is not null.
        this.geolocation = value;
    }

    /**
     * Gets the object property geolocation
     */
    public Geolocation getGeolocation() {

        return this.geolocation;
    }


    /**
     * Sets the object property metadata
     */
    public void setMetadata(List<Metadata> value) {

        // Kept as given, not copied; a null list makes the add, remove and clear methods throw
        // NullPointerException but is skipped by genURI.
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
     * Matches by URI and removes only the first match; a null value throws NullPointerException.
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
     * Sets the object property question
     */
    public void setQuestion(List<Question> value) {

        // Kept as given, not copied; a null list is skipped by genURI but breaks addQuestion and
        // removeQuestion.
        this.question = value;
    }

    /**
     * Gets the object property question
     */
    public List<Question> getQuestion() {

        return this.question;
    }


    public void addQuestion(Question value) {

        this.question.add(value);
    }


    /**
     * Matches by URI and removes only the first match, so questions without a generated URI may
     * not match as expected. A null value throws NullPointerException.
     */
    public void removeQuestion(Question value) {

        for (int i = 0; i < this.question.size(); i++) {

            if (this.question.get(i).getURI().equals(value.getURI())) {

                this.question.remove(i);

                break;
            }
        }
    }


    public void removeQuestions() {

        this.question.clear();
    }


    /**
     * Sets the object property metadata
     */
    public void setSelvario_Metadata(List<Metadata> value) {

        // Alias of setMetadata: both replace the same metadata list.
        this.metadata = value;
    }


    public List<Metadata> getSelvario_Metadata() {

        return this.metadata;
    }


    /**
     * Adds to the same list as addMetadata, so each entry is visible through both names.
     */
    public void addSelvario_Metadata(Metadata value) {

        this.metadata.add(value);
    }


    /**
     * Same removal as removeMetadata, acting on the same list.
     */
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
     * Generation of the QuestionnaireReference URI and URI in range
     */
    @Override
    public void genURI() {

        // Runs the parent's URI generation, then cascades into the geolocation, the metadata and
        // the questions, so one call covers the whole questionnaire.
        super.genURI();

        if (this.geolocation != null) {

            this.geolocation.genURI();
        }

        if (this.metadata != null) {

            for (int i = 0;i < this.metadata.size();i++) {
                this.metadata.get(i).genURI();
            }
        }

        if (this.question != null) {

            for (int i = 0;i < this.question.size();i++) {
                this.question.get(i).genURI();
            }
        }

        if (this.metadata != null) {

            for (int i = 0;i < this.metadata.size();i++) {
                this.metadata.get(i).genURI();
            }
        }
    }
}
