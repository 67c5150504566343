/*
 * Models a workflow task: translations, start and expiry conditions, metadata, an operator,
 * parameter values, tag strings, version numbers, state flags and assigned users. Each list starts
 * empty and can be replaced through its setter, extended with an add method, cleared, or trimmed
 * one entry at a time by URI (tags by string value). genURI cascades identifier generation from
 * the task down to every owned child object, so one call on the task gives the whole tree URIs.
 */
package es.bellalia.citius.hmb.model;

import java.util.ArrayList;
import java.util.List;

public class Task extends Thing {
 
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#Task";

    private static final long serialVersionUID = 1L;

    /**
     * List fields start as empty ArrayLists, so the add methods work on a fresh Task. A setter can
     * swap in any list, and the add and remove methods then need that list to be non-null, while
     * genURI tolerates a null one.
     */
    private List<TaskTranslation> translation = new ArrayList<TaskTranslation>();
    private ConditionDate startDate;
    private ConditionDate expiryDate;
    private Integer lastVersionNumber;
    private List<Metadata> metadata = new ArrayList<Metadata>();
    private Operator operator;
    /**
     * pairedTask, pathId and tagReference are plain strings, so genURI has nothing to visit in
     * them.
     */
    private String pairedTask;
    private List<ParameterValue> parameterValue = new ArrayList<ParameterValue>();
    private String pathId;
    private List<String> tagReference = new ArrayList<String>();
    private Integer versionNumber;
    /**
     * These Boolean flags are objects and start as null, which callers must tell apart from false.
     */
    private Boolean isDisabled;
    private Boolean isInitial;
    private Boolean isFinal;
    private Boolean isRequired;
    private List<User> user = new ArrayList<User>();
    

    public Task() {
        super();
    }
    
    /**
     * Thing's constructors only store the URI, so this constructor and the next one just set it,
     * and the checkNull argument has no effect.
     */
    public Task(String uri) {
        super(uri, false);
    }
    
    public Task(String uri, boolean checkNull) {
        super(uri, false);
    }

    public void setTranslation( List<TaskTranslation> translation ){
        this.translation = translation;
    }

    public List<TaskTranslation> getTranslation(){
        return this.translation;
    }

    public void addTranslation( TaskTranslation translation ){
        this.translation.add( translation );
    }

    /**
     * Removes only the first entry whose URI equals the argument's URI, then stops, and leaves the
     * list unchanged when nothing matches. Every stored translation must have a non-null URI,
     * since equals is called on it; an argument with a null URI matches nothing. For example, with
     * URIs [a, b, a], removing an object with URI a leaves [b, a].
     */
    public void removeTranslation( TaskTranslation translation ){
        for( int i = 0; i < this.translation.size(); i++){
            if( this.translation.get(i).getURI().equals( translation.getURI() ) ){
                this.translation.remove(i);
                break;
            }
        }
    }

    public void removeTranslations(){
        this.translation.clear();
    }

    public void setStartDate( ConditionDate startDate ){
        this.startDate = startDate;
    }

    public ConditionDate getStartDate(){
        return this.startDate;
    }

    public void setExpiryDate( ConditionDate expiryDate ){
        this.expiryDate = expiryDate;
    }

    public ConditionDate getExpiryDate(){
        return this.expiryDate;
    }

    public void setLastVersionNumber( Integer lastVersionNumber ){
        this.lastVersionNumber = lastVersionNumber;
    }

    public Integer getLastVersionNumber(){
        return this.lastVersionNumber;
    }

    public void setMetadata( List<Metadata> metadata ){
        this.metadata = metadata;
    }

    public List<Metadata> getMetadata(){
        return this.metadata;
    }

    public void addMetadata( Metadata metadata ){
        this.metadata.add( metadata );
    }

    /**
     * Same first-match-by-URI removal as removeTranslation, applied to metadata.
     */
    public void removeMetadata( Metadata metadata ){
        for( int i = 0; i < this.metadata.size(); i++){
            if( this.metadata.get(i).getURI().equals( metadata.getURI() ) ){
                this.metadata.remove(i);
                break;
            }
        }
    }

    public void removeMetadatas(){
        this.metadata.clear();
    }

    public void setOperator( Operator operator ){
        this.operator = operator;
    }

    public Operator getOperator(){
        return this.operator;
    }

    public void setPairedTask( String pairedTask ){
        this.pairedTask = pairedTask;
    }

    public String getPairedTask(){
        return this.pairedTask;
    }

    public void setParameterValue( List<ParameterValue> parameterValue ){
        this.parameterValue = parameterValue;
    }

    public List<ParameterValue> getParameterValue(){
        return this.parameterValue;
    }

    public void addParameterValue( ParameterValue parameterValue ){
        this.parameterValue.add( parameterValue );
    }

    /**
     * Same first-match-by-URI removal, applied to parameter values.
     */
    public void removeParameterValue( ParameterValue parameterValue ){
        for( int i = 0; i < this.parameterValue.size(); i++){
            if( this.parameterValue.get(i).getURI().equals( parameterValue.getURI() ) ){
                this.parameterValue.remove(i);
                break;
            }
        }
    }

    public void removeParameterValues(){
        this.parameterValue.clear();
    }

    public void setPathId( String pathId ){
        this.pathId = pathId;
    }

    public String getPathId(){
        return this.pathId;
    }

    public void setTagReference( List<String> tagReference ){
        this.tagReference = tagReference;
    }

    public List<String> getTagReference(){
        return this.tagReference;
    }

    public void addTagReference( String tagReference ){
        this.tagReference.add( tagReference );
    }

    /**
     * Compares tag strings with equals instead of URIs and removes the first equal one; stored
     * entries must be non-null.
     */
    public void removeTagReference( String tagReference ){
        for( int i = 0; i < this.tagReference.size(); i++){
            if( this.tagReference.get(i).equals( tagReference ) ){
                this.tagReference.remove(i);
                break;
            }
        }
    }

    public void removeTagReferences(){
        this.tagReference.clear();
    }

    public void setVersionNumber( Integer versionNumber ){
        this.versionNumber = versionNumber;
    }

    public Integer getVersionNumber(){
        return this.versionNumber;
    }

    public void setIsDisabled( Boolean isDisabled ){
        this.isDisabled = isDisabled;
    }

    public Boolean getIsDisabled(){
        return this.isDisabled;
    }

    public void setIsInitial( Boolean isInitial ){
        this.isInitial = isInitial;
    }

    public Boolean getIsInitial(){
        return this.isInitial;
    }

    public void setIsFinal( Boolean isFinal ){
        this.isFinal = isFinal;
    }

    public Boolean getIsFinal(){
        return this.isFinal;
    }

    public void setIsRequired( Boolean isRequired ){
        this.isRequired = isRequired;
    }

    public Boolean getIsRequired(){
        return this.isRequired;
    }

    public void setUser(List<User> user){
        this.user = user;
    }

    public List<User> getUser(){
        return this.user;
    }

    public void addUser(User user){
        this.user.add(user);
    }

    /**
     * Removes the first user with the same URI, under the same rules as removeTranslation.
     */
    public void removeUser(User user){
        for(int i = 0; i < this.user.size(); i++){
            if( this.user.get(i).getURI().equals( user.getURI() ) ){
                this.user.remove(i);
                break;
            }
        }
    }

    public void removeUsers(){
        this.user.clear();
    }


    /**
     * Keeps the task's own URI if present, because Thing assigns a random UUID only when it is
     * null or empty. It then calls genURI on the start and expiry conditions, the operator, and
     * each entry of the translation, metadata, parameter-value and user lists. Null fields and
     * null lists are skipped, and children that already have URIs keep them, so repeated calls
     * change nothing.
     */
    @Override
    public void genURI(){
        super.genURI();
        if(translation != null){
            for( int i = 0; i < translation.size(); i++ ){
                translation.get(i).genURI();
            }
        }
        if(startDate != null){
            startDate.genURI();
        }
        if(expiryDate != null){
            expiryDate.genURI();
        }
        if(metadata != null){
            for( int i = 0; i < metadata.size(); i++ ){
                metadata.get(i).genURI();
            }
        }
        if(operator != null){
            operator.genURI();
        }
        if(parameterValue != null){
            for( int i = 0; i < parameterValue.size(); i++ ){
                parameterValue.get(i).genURI();
            }
        }
        if(user != null){
            for( int i = 0; i < user.size(); i++ ){
                user.get(i).genURI();
            }
        }

    }
}
