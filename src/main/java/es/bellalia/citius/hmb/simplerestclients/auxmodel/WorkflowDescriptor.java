package es.bellalia.citius.hmb.simplerestclients.auxmodel;

import es.bellalia.citius.hmb.model.Metadata;

import java.util.ArrayList;
import java.util.List;

/**
 * A workflow as the client lists it: its id, metadata and translations.
 */
public class WorkflowDescriptor {

    public String uri;

    public List<Metadata> metadata = new ArrayList<>();

    public List<WorkflowDescriptorTranslation> translation = new ArrayList<>();
}
