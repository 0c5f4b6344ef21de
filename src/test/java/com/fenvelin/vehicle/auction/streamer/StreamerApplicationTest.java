/*
 * Spring Boot tests that run the streamer against an embedded Kafka broker. The context starts the
 * application with fixed arguments, so vehicles are already being published to the vehicle-auction
 * topic when the first test reads it. A second test sends an advice message and watches captured
 * standard output for the logged line. A third builds the application by hand with a mocked
 * producer to check other argument sets.
 */
package com.fenvelin.vehicle.auction.streamer;

import static org.assertj.core.api.Assertions.assertThat;
import static org.awaitility.Awaitility.await;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verifyNoInteractions;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fenvelin.vehicle.auction.streamer.producer.VehicleProducer;

import java.util.Map;

import org.apache.kafka.clients.consumer.Consumer;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.ConsumerRecords;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.kafka.core.DefaultKafkaConsumerFactory;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.kafka.test.EmbeddedKafkaBroker;
import org.springframework.kafka.test.context.EmbeddedKafka;
import org.springframework.kafka.test.utils.KafkaTestUtils;

/**
 * These arguments are passed to the application as the context starts, and the placeholder points
 * its Kafka clients at the embedded broker rather than a real cluster.
 */
@SpringBootTest(args = {"STREAM", "2", "0"},
        properties = "spring.kafka.bootstrap-servers=${spring.embedded.kafka.brokers}")
@EmbeddedKafka(partitions = 1, topics = {"vehicle-auction", "vehicle-auction-advice"})
@ExtendWith(OutputCaptureExtension.class)
class StreamerApplicationTest {

    @Autowired
    private StreamerApplication application;

    @Autowired
    private EmbeddedKafkaBroker broker;

    @Autowired
    private KafkaTemplate<String, String> kafkaTemplate;

    @Test
    void streamsRandomVehiclesKeyedByVehicleId() throws Exception {
        // Uses group "test" with auto-commit off, so this consumer reads only for the assertions.
        final Consumer<String, String> consumer = new DefaultKafkaConsumerFactory<>(
                KafkaTestUtils.consumerProps("test", "false", broker),
                new StringDeserializer(), new StringDeserializer()).createConsumer();
        broker.consumeFromAnEmbeddedTopic(consumer, "vehicle-auction");
        // Polls with the utility's default timeout; with the "STREAM", "2", "0" startup arguments
        // exactly two records are expected.
        final ConsumerRecords<String, String> records = KafkaTestUtils.getRecords(consumer);
        assertThat(records.count()).isEqualTo(2);
        for (final ConsumerRecord<String, String> record : records) {
            // Because parseInt below takes the year as a String, the test expects the year to be
            // serialized as a JSON string.
            final Map<String, String> vehicle = new ObjectMapper().readValue(record.value(), Map.class);
            assertThat(vehicle).containsOnlyKeys("vehicle_id", "brand", "model", "category", "year", "mileage");
            // Each record's key must equal the vehicle_id inside its JSON value.
            assertThat(vehicle.get("vehicle_id")).isEqualTo(record.key());
            assertThat(application.BRANDS).contains(vehicle.get("brand"));
            assertThat(application.MODELS).contains(vehicle.get("model"));
            assertThat(application.CATEGORIES).contains(vehicle.get("category"));
            // AssertJ's isBetween is inclusive, so 1900 and 2019 both pass.
            assertThat(Integer.parseInt(vehicle.get("year"))).isBetween(1900, 2019);
        }
    }

    @Test
    void logsEveryAdviceMessage(final CapturedOutput output) {
        kafkaTemplate.send("vehicle-auction-advice", "sell at 9000");
        // Polls the captured output until the listener's log line appears, failing after
        // Awaitility's default timeout.
        await().until(() -> output.getOut().contains("Message received: sell at 9000"));
    }

    @Test
    void streamsNothingInAnotherMode() throws Exception {
        final VehicleProducer vehicleProducer = mock(VehicleProducer.class);
        // Built outside Spring, so only the mock producer is wired in; lowercase "stream" and then
        // an empty argument list must both leave it untouched.
        new StreamerApplication(vehicleProducer).run("stream", "2", "0");
        new StreamerApplication(vehicleProducer).run();
        verifyNoInteractions(vehicleProducer);
    }
}
