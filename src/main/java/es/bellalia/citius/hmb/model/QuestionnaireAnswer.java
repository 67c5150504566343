package es.bellalia.citius.hmb.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Extension of domaindataobject
 */

public class QuestionnaireAnswer extends DomainDataObject {

    /** Ontology URI */
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#QuestionnaireAnswer";

    /**
     * Define the serialization identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * The reference to the questionnaire the user answered
     * Range: String
     */
    private String questionnaireReferenceId;
    /**
     * The time the questionnaire was answered
     * Range: Long
     */
    private Long timestamp;
    /**
     * List of answers the user gave to the questions
     * Range: QuestionAnswer
     */
    private List<QuestionAnswer> questionAnswer = new ArrayList<QuestionAnswer>();

    /**
     * Default constructor
     */
    public QuestionnaireAnswer() {

    }


    /**
     * Constructor with ID
     */
    public QuestionnaireAnswer(String id) {

        super (id, false);
    }


    /**
     * Constructor with ID
     */
    public QuestionnaireAnswer(String id, boolean b) {

        super (id, false);
    }


    /**
     * Sets the object property questionAnswer
     */
    public void setQuestionAnswer(List<QuestionAnswer> value) {

        // Kept as given, not copied; a null list makes the add, remove and clear methods throw
        // NullPointerException but is skipped by genURI.
        this.questionAnswer = value;
    }

    /**
     * Gets the object property questionAnswer
     */
    public List<QuestionAnswer> getQuestionAnswer() {

        return this.questionAnswer;
    }


    /**
     * Duplicates are allowed, and nothing checks that the answer belongs to the referenced
     * questionnaire.
     */
    public void addQuestionAnswer(QuestionAnswer value) {

        this.questionAnswer.add(value);
    }


    /**
     * Matches by URI, not by identity, and removes only the first match. A null value throws
     * NullPointerException.
     */
    public void removeQuestionAnswer(QuestionAnswer value) {

        for (int i = 0; i < this.questionAnswer.size(); i++) {

            if (this.questionAnswer.get(i).getURI().equals(value.getURI())) {

                this.questionAnswer.remove(i);

                // Stopping after the first removal also avoids the index shift left by remove,
                // which would otherwise skip the next entry.
                break;
            }
        }
    }


    public void removeQuestionAnswers() {

        this.questionAnswer.clear();
    }


    /**
     * Sets the property questionnaireReferenceId
     */
    public void setQuestionnaireReferenceId(String value) {

        // The questionnaire is kept as a plain ID string, so genURI does not reach it.
        this.questionnaireReferenceId = value;
    }

    /**
     * Gets the data property questionnaireReferenceId
     */
    public String getQuestionnaireReferenceId() {

        return this.questionnaireReferenceId;
    }


    /**
     * Sets the property timestamp
     */
    public void setTimestamp(Long value) {

        this.timestamp = value;
    }

    /**
     * Gets the data property timestamp
     */
    public Long getTimestamp() {

        return this.timestamp;
    }


    /**
     * Generation of the QuestionnaireAnswer URI and URI in range
     */
    @Override
    public void genURI() {

        super.genURI();

        if (this.questionAnswer != null) {

            // Gives each answer its URI after this object's own URI; a null list is skipped.
            for (int i = 0;i < this.questionAnswer.size();i++) {
                this.questionAnswer.get(i).genURI();
            }
        }
    }
}
