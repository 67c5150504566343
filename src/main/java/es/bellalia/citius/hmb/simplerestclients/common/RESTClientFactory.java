/*
 * Builds Retrofit implementations of a service interface T against a base URL. createClient adds a
 * trailing slash and picks a ServiceTypeConverter, using the stored class loader when one was
 * given. It derives an OkHttp client from APIHttpClient.getClient() with the per-call
 * interceptors, then passes it through modifyHttpClient, which by default appends the
 * constructor's interceptors. Each call builds a new Retrofit instance.
 */
package es.bellalia.citius.hmb.simplerestclients.common;

import es.bellalia.citius.hmb.simplerestclients.client.APIHttpClient;
import es.bellalia.citius.hmb.simplerestclients.serialization.ServiceTypeConverter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class RESTClientFactory <T> {

    private Class<?> retrofitInterface;
    private ClassLoader classLoader;
    private List<Interceptor> interceptors = null;

    public RESTClientFactory(Class<T> retrofitInterface, Collection<Interceptor> interceptors, ClassLoader classLoader){
        this.retrofitInterface = retrofitInterface;
        this.classLoader = classLoader;
        // Copied into a new list, so the field is never null and later changes to the caller's
        // collection are not seen here.
        this.interceptors = new ArrayList<>();
        if(interceptors!=null){
            this.interceptors.addAll(interceptors);
        }
    }

    public RESTClientFactory(Class<T> retrofitInterface){
        this(retrofitInterface, null,null);
    }

    public RESTClientFactory(Class<T> retrofitInterface, ClassLoader cl){
        this(retrofitInterface, null, cl);
    }

    public RESTClientFactory(Class<T> retrofitInterface, Collection<Interceptor> interceptors){
        this(retrofitInterface, interceptors, null);
    }


    //Modify httpclient. This method is meant to be used overriding it
    protected OkHttpClient modifyHttpClient(OkHttpClient httpClient){
        // newBuilder leaves the incoming client unchanged; an override that skips this loop drops
        // the interceptors given to the constructor.
        OkHttpClient.Builder builder = httpClient.newBuilder();
        for(Interceptor ic:interceptors){
            builder.addInterceptor(ic);
        }
        return builder.build();
    }

    public T createClient(String baseURLService) {
        return createClient(baseURLService, null);
    }


    public T createClient(String baseURLService, Collection<Interceptor> interceptors){

        if (baseURLService.endsWith("/")==false){
            baseURLService=baseURLService+"/";
        }

        ServiceTypeConverter stc = (classLoader != null) ? new ServiceTypeConverter(classLoader): new ServiceTypeConverter();

        OkHttpClient httpclient = APIHttpClient.getClient();
        // A null or empty collection keeps the client exactly as APIHttpClient.getClient()
        // returned it.
        if (interceptors != null) {
            if (interceptors.size() > 0) {
                OkHttpClient.Builder customHttpClientBuilder = httpclient.newBuilder();
                for (Interceptor interceptor : interceptors)
                    customHttpClientBuilder.addInterceptor(interceptor);
                httpclient = customHttpClientBuilder.build();
            }
        }

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseURLService)
                .client(this.modifyHttpClient(httpclient))
                .addConverterFactory(stc)
                .build();

        // The cast holds because every constructor takes a Class<T>, even though the field is
        // typed Class<?>.
        return (T) retrofit.create(this.retrofitInterface);
    }
}
