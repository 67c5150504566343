/*
 * Marks a Task as the ontology's AutomaticChoice class through RDFS_CLASS; it holds no state of
 * its own, and its constructors and genURI pass straight through to Task.
 */
package es.bellalia.citius.hmb.model;

public class AutomaticChoice extends Task{
 
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#AutomaticChoice";

    private static final long serialVersionUID = 1L;

    public AutomaticChoice() {
        super();
    }
    
    public AutomaticChoice(String uri) {
        super(uri, false);
    }
    
    public AutomaticChoice(String uri, boolean checkNull) {
        super(uri, false);
    }

    @Override
    public void genURI(){
        super.genURI();
    }
}
