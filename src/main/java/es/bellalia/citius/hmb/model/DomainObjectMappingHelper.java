/*
 * Maps RDF class URIs to Java model classes and back for consumers of URIClassMapper. A static
 * initializer fills two HashMaps, one for each direction, with the same pairs. Each lookup method
 * reads one of the maps. The maps are written only during class initialization and are shared by
 * every instance, so an instance holds no state of its own. Adding a model type means adding its
 * pair to both maps with identical strings.
 */
package es.bellalia.citius.hmb.model;

import es.bellalia.citius.hmb.sdk.mapping.URIClassMapper;
import es.bellalia.citius.hmb.sdk.plugin.annotations.MappingClassProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Mapping helper for Selvario domain objects.
 */
@MappingClassProvider
public class DomainObjectMappingHelper implements URIClassMapper {

    /**
     * URI-to-class direction, keyed by the exact URI string, so a lookup must match the string
     * character for character.
     */
    private static final Map<String, Class> uriToClass = new HashMap<String, Class>();
    /**
     * Class-to-URI direction, keyed by Class identity, so a subclass that is not registered itself
     * gets no URI; the lookup does not walk up the class hierarchy.
     */
    private static final Map<Class, String> classToUri = new HashMap<Class, String>();

    static {
        // Each type is registered by two puts carrying the same URI. If the two strings drift
        // apart, getClassForUri and getUriForClass stop being inverses, and a round trip from
        // class to URI and back fails. A repeated URI or class key overwrites the earlier entry,
        // because HashMap.put replaces the old value.
        uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#DomainDataObject", DomainDataObject.class);
        classToUri.put(DomainDataObject.class, "http://citius.bellalia.es/hmb/selvario.owl#DomainDataObject");

        uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#AudioReference", AudioReference.class);
        classToUri.put(AudioReference.class, "http://citius.bellalia.es/hmb/selvario.owl#AudioReference");

        uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#Badge", Badge.class);
        classToUri.put(Badge.class, "http://citius.bellalia.es/hmb/selvario.owl#Badge");

        uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#BadgeReference", BadgeReference.class);
        classToUri.put(BadgeReference.class, "http://citius.bellalia.es/hmb/selvario.owl#BadgeReference");

        uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#Geolocation", Geolocation.class);
        classToUri.put(Geolocation.class, "http://citius.bellalia.es/hmb/selvario.owl#Geolocation");

        uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#SiteReference", SiteReference.class);
        classToUri.put(SiteReference.class, "http://citius.bellalia.es/hmb/selvario.owl#SiteReference");

        // This URI matches CheckInReference.RDFS_CLASS, but the map holds its own copy of the
        // literal, so changing one does not change the other.
        uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#CheckInReference", CheckInReference.class);
        classToUri.put(CheckInReference.class, "http://citius.bellalia.es/hmb/selvario.owl#CheckInReference");

        uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#Coupon", Coupon.class);
        classToUri.put(Coupon.class, "http://citius.bellalia.es/hmb/selvario.owl#Coupon");

        uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#EmailReference", EmailReference.class);
        classToUri.put(EmailReference.class, "http://citius.bellalia.es/hmb/selvario.owl#EmailReference");

        uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#GiveBadgeInfo", GiveBadgeInfo.class);
        classToUri.put(GiveBadgeInfo.class, "http://citius.bellalia.es/hmb/selvario.owl#GiveBadgeInfo");

        uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#GivePointsInfo", GivePointsInfo.class);
        classToUri.put(GivePointsInfo.class, "http://citius.bellalia.es/hmb/selvario.owl#GivePointsInfo");

        uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#ImageArea", ImageArea.class);
        classToUri.put(ImageArea.class, "http://citius.bellalia.es/hmb/selvario.owl#ImageArea");

        uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#ImageSelectionAreas", ImageSelectionAreas.class);
        classToUri.put(ImageSelectionAreas.class, "http://citius.bellalia.es/hmb/selvario.owl#ImageSelectionAreas");

        uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#Option", Option.class);
        classToUri.put(Option.class, "http://citius.bellalia.es/hmb/selvario.owl#Option");

        uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#PictureReference", PictureReference.class);
        classToUri.put(PictureReference.class, "http://citius.bellalia.es/hmb/selvario.owl#PictureReference");

        uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#Place", Place.class);
        classToUri.put(Place.class, "http://citius.bellalia.es/hmb/selvario.owl#Place");

        uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#Question", Question.class);
        classToUri.put(Question.class, "http://citius.bellalia.es/hmb/selvario.owl#Question");

        // Each question variant is registered under its own URI, and no lookup falls back from one
        // entry to another, so every variant needs its own pair.
        uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#MultipleAnswerQuestion", MultipleAnswerQuestion.class);
        classToUri.put(MultipleAnswerQuestion.class, "http://citius.bellalia.es/hmb/selvario.owl#MultipleAnswerQuestion");

        uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#SingleAnswerQuestion", SingleAnswerQuestion.class);
        classToUri.put(SingleAnswerQuestion.class, "http://citius.bellalia.es/hmb/selvario.owl#SingleAnswerQuestion");

        uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#TextQuestion", TextQuestion.class);
        classToUri.put(TextQuestion.class, "http://citius.bellalia.es/hmb/selvario.owl#TextQuestion");

        uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#TrueOrFalseQuestion", TrueOrFalseQuestion.class);
        classToUri.put(TrueOrFalseQuestion.class, "http://citius.bellalia.es/hmb/selvario.owl#TrueOrFalseQuestion");

        uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#QuestionAnswer", QuestionAnswer.class);
        classToUri.put(QuestionAnswer.class, "http://citius.bellalia.es/hmb/selvario.owl#QuestionAnswer");

        uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#MultipleAnswerQuestionAnswer", MultipleAnswerQuestionAnswer.class);
        classToUri.put(MultipleAnswerQuestionAnswer.class, "http://citius.bellalia.es/hmb/selvario.owl#MultipleAnswerQuestionAnswer");

        uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#SingleAnswerQuestionAnswer", SingleAnswerQuestionAnswer.class);
        classToUri.put(SingleAnswerQuestionAnswer.class, "http://citius.bellalia.es/hmb/selvario.owl#SingleAnswerQuestionAnswer");

        uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#TextQuestionAnswer", TextQuestionAnswer.class);
        classToUri.put(TextQuestionAnswer.class, "http://citius.bellalia.es/hmb/selvario.owl#TextQuestionAnswer");

        uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#TrueOrFalseQuestionAnswer", TrueOrFalseQuestionAnswer.class);
        classToUri.put(TrueOrFalseQuestionAnswer.class, "http://citius.bellalia.es/hmb/selvario.owl#TrueOrFalseQuestionAnswer");

        uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#QuestionnaireReference", QuestionnaireReference.class);
        classToUri.put(QuestionnaireReference.class, "http://citius.bellalia.es/hmb/selvario.owl#QuestionnaireReference");

        uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#Questionnaire", Questionnaire.class);
        classToUri.put(Questionnaire.class, "http://citius.bellalia.es/hmb/selvario.owl#Questionnaire");

        uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#QuestionnaireAnswer", QuestionnaireAnswer.class);
        classToUri.put(QuestionnaireAnswer.class, "http://citius.bellalia.es/hmb/selvario.owl#QuestionnaireAnswer");

        uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#SkipTaskInfo", SkipTaskInfo.class);
        classToUri.put(SkipTaskInfo.class, "http://citius.bellalia.es/hmb/selvario.owl#SkipTaskInfo");

        uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#SMSReference", SMSReference.class);
        classToUri.put(SMSReference.class, "http://citius.bellalia.es/hmb/selvario.owl#SMSReference");

        uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#Term", Term.class);
        classToUri.put(Term.class, "http://citius.bellalia.es/hmb/selvario.owl#Term");

        uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#TermsAndDefinitions", TermsAndDefinitions.class);
        classToUri.put(TermsAndDefinitions.class, "http://citius.bellalia.es/hmb/selvario.owl#TermsAndDefinitions");

        uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#TermsAndDefinitionsAnswer", TermsAndDefinitionsAnswer.class);
        classToUri.put(TermsAndDefinitionsAnswer.class, "http://citius.bellalia.es/hmb/selvario.owl#TermsAndDefinitionsAnswer");

        uriToClass.put("http://citius.bellalia.es/hmb/selvario.owl#SelvarioAlertOperator", SelvarioAlertOperator.class);
        classToUri.put(SelvarioAlertOperator.class, "http://citius.bellalia.es/hmb/selvario.owl#SelvarioAlertOperator");

        // New types are appended as pairs like this one. The classes here are referenced without
        // imports, so they must live in this package.
        uriToClass.put( "http://citius.bellalia.es/hmb/selvario.owl#PuzzleInfo", PuzzleInfo.class );
        classToUri.put( PuzzleInfo.class, "http://citius.bellalia.es/hmb/selvario.owl#PuzzleInfo" );
    }

    /**
     * Returns the class registered for the exact URI, or null when there is none. A null uri also
     * gives null, since no null key is ever stored.
     */
    @Override
    public Class getClassForUri(String uri) {
        return uriToClass.get(uri);
    }

    /**
     * Returns the URI for the exact class, or null for an unregistered class, for null, or for a
     * subclass of a registered class. Example: getUriForClass(CheckInReference.class) gives the
     * CheckInReference URI, and passing that URI to getClassForUri returns CheckInReference.class.
     */
    @Override
    public String getUriForClass(Class type) {
        return classToUri.get(type);
    }
}
