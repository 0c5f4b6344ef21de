/*
 * Registers a Kafka listener container factory bean, named customContainerFactory, that builds
 * listener containers from the String-keyed, String-valued consumer factory injected from the
 * application context.
 */
package com.fenvelin.vehicle.auction.streamer.config;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.kafka.config.ConcurrentKafkaListenerContainerFactory;
import org.springframework.kafka.core.ConsumerFactory;

@Configuration
public class KafkaConfig {

    /**
     * Only the consumer factory is set, so concurrency, error handling and other container
     * settings keep the factory's own defaults.
     */
    @Bean
    public ConcurrentKafkaListenerContainerFactory<String, String> customContainerFactory(
            final ConsumerFactory<String, String> consumerFactory) {
        final ConcurrentKafkaListenerContainerFactory<String, String> factory =
                new ConcurrentKafkaListenerContainerFactory<>();
        factory.setConsumerFactory(consumerFactory);
        return factory;
    }
}
