/*
 * Task subtype with its own ontology class URI, whose constructors hand the URI to Task and whose
 * genURI defers entirely to Task.
 */
package es.bellalia.citius.hmb.model;

public class HumanTask extends Task{
 
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#HumanTask";

    private static final long serialVersionUID = 1L;

    public HumanTask() {
        super();
    }
    
    public HumanTask(String uri) {
        super(uri, false);
    }
    
    /**
     * checkNull is ignored; Task always receives false.
     */
    public HumanTask(String uri, boolean checkNull) {
        super(uri, false);
    }

    @Override
    public void genURI(){
        super.genURI();
    }
}
