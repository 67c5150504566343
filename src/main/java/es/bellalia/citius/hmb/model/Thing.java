/*
 * Base of the model types: keeps the URI that identifies an object, makes equality and hashing
 * follow it, and generates a random UUID as URI when none is set. Jackson writes the concrete
 * class name into an @class property so subclasses can be restored on read, and isLoaded is kept
 * out of JSON.
 */
package es.bellalia.citius.hmb.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;
import java.util.UUID;

import javax.persistence.Id;

@JsonIgnoreProperties 
@JsonTypeInfo(
    use = JsonTypeInfo.Id.CLASS,
    include = JsonTypeInfo.As.PROPERTY,
    property = "@class")
public class Thing implements Serializable{
    
    public static final String RDFS_CLASS = "http://www.w3.org/2000/01/rdf-schema#Class";
    
    private static final long serialVersionUID = 1L;

    @Id
    private String URI;

    @JsonIgnore
    private Boolean isLoaded;
    
    public Thing() {}
    
    public Thing(String uri) {
        this.URI = uri;
    }
    
    public Thing(String uri, boolean checkNull) {
        this.URI = uri;
    }
    
    @JsonIgnore
    public void setIsLoaded(Boolean isLoaded) {
        this.isLoaded = isLoaded;
    }
    
    @JsonIgnore
    public Boolean getIsLoaded() {
        return isLoaded;
    }

    public void setURI( String uri ){
        this.URI = uri;
    }

    public String getURI(){
        return this.URI;
    }
    
    /**
     * Two Things are equal when both URIs are non-null, non-empty and match; if either side lacks
     * a URI, the check falls back to identity. For example, two objects with URI x are equal, but
     * two with null URIs are equal only if they are the same instance.
     */
    @Override
    public boolean equals(Object other) {        
        if (other == null || !(other instanceof Thing)
                || getURI() == null || getURI().length() <= 0) {
            return super.equals(other);
        }
        Thing otherThing = (Thing) other;
        if (otherThing.getURI() != null && otherThing.getURI().length() > 0) {
            return getURI().equals(otherThing.getURI());
        }
        return super.equals(other);
    }
    
    /**
     * Equal URIs give equal hashes, and a missing URI hashes to the constant alone. The hash
     * changes when the URI is set or generated, so an object should get its URI before it goes
     * into a hash-based collection.
     */
    @Override
    public int hashCode() {
        final int hashConst = 445;
        return hashConst + (getURI() != null ? getURI().hashCode() : 0);
    }
    
    /**
     * Only a null or empty URI is replaced, so an existing identifier survives repeated calls.
     */
    public void genURI(){
        if(this.getURI() == null || this.getURI().length() <= 0){
            this.setURI( UUID.randomUUID().toString() );
        }
    }
}
