/*
 * Adds a user reference string to an Action. genURI only delegates to the superclass, since the
 * reference is a plain string with no URI of its own to generate.
 */
package es.bellalia.citius.hmb.model;

public class UserAction extends Action{
 
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#UserAction";

    private static final long serialVersionUID = 1L;

    private String userReference;

    public UserAction() {
        super();
    }
    
    public UserAction(String uri) {
        super(uri, false);
    }
    
    public UserAction(String uri, boolean checkNull) {
        super(uri, false);
    }

    public void setUserReference( String userReference ){
        this.userReference = userReference;
    }

    public String getUserReference(){
        return this.userReference;
    }

        @Override
    public void genURI(){
        super.genURI();
    }
}
