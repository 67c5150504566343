/*
 * A workflow task of the ontology's Split class with no fields of its own; each constructor taking
 * a URI passes false to Task.
 */
package es.bellalia.citius.hmb.model;

public class Split extends Task{
 
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#Split";

    private static final long serialVersionUID = 1L;

    public Split() {
        super();
    }
    
    public Split(String uri) {
        super(uri, false);
    }
    
    public Split(String uri, boolean checkNull) {
        super(uri, false);
    }

    @Override
    public void genURI(){
        super.genURI();
    }
}
