package es.bellalia.citius.hmb.simplerestclients.auxmodel;

import es.bellalia.citius.hmb.model.Translation;

/**
 * The texts and image of a workflow in one language.
 */
public class WorkflowDescriptorTranslation {

    public String languageCode;

    public String name;

    public String description;

    public String longDescription;

    public String imageUrl;

    /**
     * Wraps this translation in a model translation with the same language code, so it can be
     * selected by the same rules as model translations. getAuxTranslation gives this object back
     * as the given class.
     */
    public <A> AuxTranslation<A> asModelTranslation(Class<A> auxClass) {
        AuxTranslation<A> translation = new AuxTranslation<>(auxClass.cast(this));
        translation.setLanguageCode(this.languageCode);
        return translation;
    }

    public static class AuxTranslation<A> extends Translation {

        private static final long serialVersionUID = 1L;

        private final A auxTranslation;

        public AuxTranslation(A auxTranslation) {
            this.auxTranslation = auxTranslation;
        }

        public A getAuxTranslation() {
            return auxTranslation;
        }
    }
}
