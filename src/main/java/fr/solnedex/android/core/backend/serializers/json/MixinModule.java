/*
 * Jackson module that attaches one mixin class to one target class and sets the naming strategy to
 * lower case with underscores. For example, a getter getBeSessionId with no explicit name is
 * written as be_session_id.
 */
package fr.solnedex.android.core.backend.serializers.json;

import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.Module.SetupContext;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.module.SimpleModule;

public class MixinModule extends SimpleModule {

    private Class targetClass;
    private Class mixinClass;

    public MixinModule(Class targetClass, Class mixinClass) {
        super(MixinModule.class.getSimpleName(), new Version(0, 0, 1, null, null, null));
        this.targetClass = targetClass;
        this.mixinClass = mixinClass;

    }

    @Override
    public void setupModule(SetupContext context) {
        // The mixin's annotations act as if they were written on the target class, which lets the
        // entity classes stay free of Jackson annotations.
        context.setMixInAnnotations(targetClass, mixinClass);
        context.setNamingStrategy(PropertyNamingStrategy.CAMEL_CASE_TO_LOWER_CASE_WITH_UNDERSCORES);
    }
}
