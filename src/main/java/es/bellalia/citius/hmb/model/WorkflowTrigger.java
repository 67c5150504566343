/*
 * Base trigger type with no fields of its own; genURI only delegates to Thing, which gives the
 * trigger a random UUID when its URI is null or empty.
 */
package es.bellalia.citius.hmb.model;

public class WorkflowTrigger extends Thing{
 
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#WorkflowTrigger";

    private static final long serialVersionUID = 1L;

    public WorkflowTrigger() {
        super();
    }
    
    public WorkflowTrigger(String uri) {
        super(uri, false);
    }
    
    public WorkflowTrigger(String uri, boolean checkNull) {
        super(uri, false);
    }


    @Override
    public void genURI(){
        super.genURI();
    }
}
