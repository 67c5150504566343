/*
 * Holds a site with a name, a description and an optional Geolocation. URI generation is extended
 * so that a single genURI call gives identifiers to both the site and its geolocation.
 */
package es.bellalia.citius.hmb.model;

public class SiteReference extends DomainDataObject{

    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#SiteReference";

    private static final long serialVersionUID = 1L;

    private String dataName;
    private String dataDescription;
    private Geolocation geolocation;


    public SiteReference() {
        super();
    }
    
    public SiteReference(String uri) {
        super(uri, false);
    }
    
    public SiteReference(String uri, boolean checkNull) {
        super(uri, false);
    }

    public void setDataName( String dataName ){
        this.dataName = dataName;
    }

    public String getDataName(){
        return this.dataName;
    }

    public void setDataDescription( String dataDescription ){
        this.dataDescription = dataDescription;
    }

    public String getDataDescription(){
        return this.dataDescription;
    }

    public void setGeolocation( Geolocation geoLocation ){
        this.geolocation = geoLocation;
    }

    public Geolocation getGeolocation(){
        return this.geolocation;
    }


    /**
     * Generates this object's URI through the superclass first, then the geolocation's. A null
     * geolocation is skipped, so a site without one still gets its own URI.
     */
    @Override
    public void genURI(){
        super.genURI();
        if(geolocation != null){
            geolocation.genURI();
        }
    }
}
