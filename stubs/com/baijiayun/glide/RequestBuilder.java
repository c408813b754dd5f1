// Stand-in for the Glide fork's request builder: builds a request of the served Glide and gives its results,
// listeners and targets the fork's types (a GIF comes as the fork's GifDrawable).
package com.baijiayun.glide;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baijiayun.glide.load.DataSource;
import com.baijiayun.glide.load.engine.GlideException;
import com.baijiayun.glide.load.resource.gif.GifDrawable;
import com.baijiayun.glide.request.RequestListener;
import com.baijiayun.glide.request.RequestOptions;
import com.baijiayun.glide.request.target.Target;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class RequestBuilder<T> {
    private com.bumptech.glide.RequestBuilder<Object> builder;
    private final boolean gif;

    @SuppressWarnings("unchecked")
    RequestBuilder(com.bumptech.glide.RequestBuilder<?> builder, boolean gif) {
        this.builder = (com.bumptech.glide.RequestBuilder<Object>) builder;
        this.gif = gif;
    }

    @SuppressWarnings("unchecked")
    private T convert(Object resource) {
        return (T) (gif ? new GifDrawable((com.bumptech.glide.load.resource.gif.GifDrawable) resource) : resource);
    }

    public RequestBuilder<T> load(String url) {
        builder = builder.load(url);
        return this;
    }

    public RequestBuilder<T> apply(RequestOptions options) {
        builder = builder.apply(options.options);
        return this;
    }

    public RequestBuilder<T> listener(RequestListener<T> listener) {
        builder = builder.listener(new com.bumptech.glide.request.RequestListener<Object>() {
            @Override
            public boolean onLoadFailed(@Nullable com.bumptech.glide.load.engine.GlideException e, Object model,
                                        com.bumptech.glide.request.target.Target<Object> target, boolean isFirstResource) {
                return listener.onLoadFailed(e == null ? null : new GlideException(e), model, forkTarget(target), isFirstResource);
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target<Object> target,
                                           com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                return listener.onResourceReady(convert(resource), model, forkTarget(target), DataSource.valueOf(dataSource.name()), isFirstResource);
            }
        });
        return this;
    }

    /** The fork's target that into(Target) was given, or null for a view. */
    @SuppressWarnings("unchecked")
    private Target<T> forkTarget(com.bumptech.glide.request.target.Target<Object> target) {
        // Only a load given to into(Target) reaches the listener with its target; for a load into
        // an ImageView this stub hands the listener null as target, unlike Glide, which passes the
        // target it built for the view.
        return target instanceof RequestBuilder.Adapter ? ((Adapter) (Object) target).target : null;
    }

    public void into(ImageView view) {
        builder.into(view);
    }

    public <Y extends Target<T>> Y into(Y target) {
        builder.into(new Adapter(target));
        return target;
    }

    public Future<T> submit() {
        Future<Object> future = builder.submit();
        return new Future<T>() {
            @Override
            public boolean cancel(boolean mayInterruptIfRunning) {
                return future.cancel(mayInterruptIfRunning);
            }

            @Override
            public boolean isCancelled() {
                return future.isCancelled();
            }

            @Override
            public boolean isDone() {
                return future.isDone();
            }

            @Override
            public T get() throws ExecutionException, InterruptedException {
                return convert(future.get());
            }

            @Override
            public T get(long timeout, @NonNull TimeUnit unit) throws ExecutionException, InterruptedException, TimeoutException {
                return convert(future.get(timeout, unit));
            }
        };
    }

    /** Passes the served Glide's target calls on to the fork's target. */
    private final class Adapter extends CustomTarget<Object> {
        final Target<T> target;

        Adapter(Target<T> target) {
            this.target = target;
        }

        @Override
        public void onStart() {
            target.onStart();
        }

        @Override
        public void onLoadStarted(@Nullable Drawable placeholder) {
            target.onLoadStarted(placeholder);
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            target.onLoadFailed(errorDrawable);
        }

        @Override
        public void onResourceReady(@NonNull Object resource, @Nullable Transition<? super Object> transition) {
            // The transition is always handed on as null in this stub, unlike Glide, which gives
            // the target the request's transition for the result.
            target.onResourceReady(convert(resource), null);
        }

        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {
            target.onLoadCleared(placeholder);
        }
    }
}
