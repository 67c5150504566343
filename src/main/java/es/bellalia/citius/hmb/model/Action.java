/*
 * Task subtype tagged with the ontology Action class URI; its constructors and genURI only
 * delegate to Task, and both URI constructors pass false as the second argument.
 */
package es.bellalia.citius.hmb.model;

public class Action extends Task{
 
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#Action";

    private static final long serialVersionUID = 1L;

    public Action() {
        super();
    }
    
    public Action(String uri) {
        super(uri, false);
    }
    
    public Action(String uri, boolean checkNull) {
        super(uri, false);
    }

    @Override
    public void genURI(){
        super.genURI();
    }
}
