/*
 * Extends HumanTask with a number of paths, stored as a nullable Integer with no range check.
 * genURI only delegates, since the count has no URI of its own.
 */
package es.bellalia.citius.hmb.model;

public class UserChoice extends HumanTask{
 
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#UserChoice";

    private static final long serialVersionUID = 1L;

    private Integer numberOfPaths;

    public UserChoice() {
        super();
    }
    
    public UserChoice(String uri) {
        super(uri, false);
    }
    
    public UserChoice(String uri, boolean checkNull) {
        super(uri, false);
    }

    public void setNumberOfPaths( Integer numberOfPaths ){
        this.numberOfPaths = numberOfPaths;

    }

    public Integer getNumberOfPaths(){
        return this.numberOfPaths;

    }

        @Override
    public void genURI(){
        super.genURI();
    }
}
