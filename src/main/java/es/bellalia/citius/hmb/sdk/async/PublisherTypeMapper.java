/*
 * Adapts a Reactive Streams Publisher into one with another element type by passing every element
 * through a mapping function. Each subscribe wraps the downstream subscriber in a fresh mapping
 * subscriber and subscribes that to the source.
 */
package es.bellalia.citius.hmb.sdk.async;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class PublisherTypeMapper {
    public static <ToType, FromType>Publisher<ToType> from(final Publisher<FromType> fromPublisher, final MapFunction<FromType, ? extends ToType> mapFn ){
        return new Publisher<ToType>() {
            @Override
            public void subscribe(Subscriber<? super ToType> subs) {
                fromPublisher.subscribe(PublisherTypeMapper.mappingSubscriber(subs, mapFn));
            }
        };

    }

    private static <ToType, FromType> Subscriber<FromType> mappingSubscriber(final Subscriber<ToType> subs, final MapFunction<FromType, ? extends ToType> mapFn) {
        return new Subscriber<FromType>() {

            @Override
            public void onSubscribe(Subscription subscription) {
                // The source subscription is handed on unchanged, so downstream request(n) and
                // cancel go straight to the source; the one-to-one mapping keeps demand counts
                // aligned.
                subs.onSubscribe(subscription);
            }

            @Override
            public void onNext(FromType fromType) {
                // An exception thrown by mapFn propagates out of onNext to the source rather than
                // becoming an onError signal.
                subs.onNext(mapFn.map(fromType));
            }

            @Override
            public void onError(Throwable throwable) {
                subs.onError(throwable);
            }

            @Override
            public void onComplete() {
                subs.onComplete();
            }
        };
    }

    public interface MapFunction<FromType, ToType>{
        public ToType map(FromType from);
    }
}
